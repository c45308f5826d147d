/*
 * Declares an empty subclass whose behavior comes entirely from BabyTimeWidget, with nothing
 * overridden.
 */
package obvetra.application.babytime.widget;

@SuppressWarnings("deprecation")
public class BabyTimeWidget_3x1 extends BabyTimeWidget {

}
