package com.melsaro.aladdin.support;

// this interface is the root of all other support classes
public interface SupportObject
{
}
