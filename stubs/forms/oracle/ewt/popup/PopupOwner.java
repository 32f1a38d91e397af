/*
 * Stand-in for the Oracle Forms client interface oracle.ewt.popup.PopupOwner: a container that
 * shows popups (menus, drop-down lists) as its own top-most children.
 */
package oracle.ewt.popup;

public interface PopupOwner
{
}
