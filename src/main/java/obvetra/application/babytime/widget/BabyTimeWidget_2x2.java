/*
 * Declares an empty subclass, so all behavior is inherited unchanged from BabyTimeWidget.
 */
package obvetra.application.babytime.widget;

@SuppressWarnings("deprecation")
public class BabyTimeWidget_2x2 extends BabyTimeWidget {

}
