/*
 * Stand-in for the Oracle Forms client class oracle.graphics.vgs.ui.Generic: an object of a display
 * list (a box, a line, a text).
 */
package oracle.graphics.vgs.ui;

public class Generic
{
}
