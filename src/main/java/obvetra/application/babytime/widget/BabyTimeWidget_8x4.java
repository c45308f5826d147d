/*
 * Declares an empty subclass; every field and method comes unchanged from BabyTimeWidget.
 */
package obvetra.application.babytime.widget;

@SuppressWarnings("deprecation")
public class BabyTimeWidget_8x4 extends BabyTimeWidget {

}
