/*
 * Stand-in for the Oracle Forms client class oracle.forms.engine.Version: the release of the client.
 * Its presence marks a Forms 9 (or later) client.
 */
package oracle.forms.engine;

public class Version
{
}
