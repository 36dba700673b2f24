package consent;

import java.util.HashMap;

/**
 * Stand-in for the consent library's user consent (com.sourcepoint.cmplibrary, not served): the
 * vendor grants of one choice. The stand-in knows no vendor list, so every vendor asked about is
 * granted when the user accepted all and not granted when the user rejected.
 */
public class UserConsent {

    public final Grants vendorGrants;

    public UserConsent(boolean acceptedAll) {
        this.vendorGrants = new Grants(acceptedAll);
    }

    public static class Grants extends HashMap<String, Grants.VendorGrant> {

        public final boolean acceptedAll;

        public Grants(boolean acceptedAll) {
            this.acceptedAll = acceptedAll;
        }

        @Override
        public VendorGrant get(Object vendorId) {
            VendorGrant grant = super.get(vendorId);
            if (grant == null && vendorId instanceof String) {
                grant = new VendorGrant(acceptedAll);
                put((String) vendorId, grant);
            }
            return grant;
        }

        public static class VendorGrant {
            public final boolean granted;

            public VendorGrant(boolean granted) {
                this.granted = granted;
            }
        }
    }
}
