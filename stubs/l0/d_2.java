// Stand-in for the ad-consent service's request parameters and their builder a_2: the consent
// service is not rebuilt here, so the parameters carry nothing to it.
package l0;

public class d_2 {
    private d_2() {
    }

    public static class a_2 {
        public a_2 b(boolean underAgeOfConsent) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
