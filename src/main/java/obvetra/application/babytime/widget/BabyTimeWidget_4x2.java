/*
 * Declares an empty subclass of BabyTimeWidget that adds no fields and overrides no methods.
 */
package obvetra.application.babytime.widget;

@SuppressWarnings("deprecation")
public class BabyTimeWidget_4x2 extends BabyTimeWidget {

}
