package com.melsaro.aladdin.debug;
