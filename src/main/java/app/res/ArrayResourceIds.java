/*
 * Holds one named compile-time int constant, which javac inlines wherever it is read.
 */
package app.res;

public final class ArrayResourceIds {

  public static final int cf_upi_priority_apps = 0x7f030000;
}
