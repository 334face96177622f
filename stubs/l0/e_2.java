// Stand-in for the ad-consent service's form error: the consent service is not rebuilt here.
package l0;

public class e_2 {
}
