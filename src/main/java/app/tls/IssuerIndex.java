/*
 * Finds the CA certificate that signed a given certificate. The constructor groups the supplied CA
 * certificates by their subject name. findIssuer takes the group whose subject equals the
 * certificate's issuer name and returns the first member whose public key verifies the
 * certificate's signature. Several CAs may share one subject name, so the name only narrows the
 * search and the signature check decides among them. equals and hashCode compare only the built
 * map.
 */
package app.tls;

import runtime.Intrinsics;

import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class IssuerIndex implements IssuerLookup {
    /**
     * Keys are X500Principal subject names, and each value is a LinkedHashSet of CA certificates
     * with that subject. The set keeps insertion order, so lookups try candidates in the order
     * they were passed in.
     */
    public final LinkedHashMap issuersByPrincipal = new LinkedHashMap();

    public IssuerIndex(X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");
        int count = caCerts.length;
        int index = 0;
        while (index < count) {
            X509Certificate caCert = caCerts[index];
            index++;
            // Certificates are grouped by subject, not issuer, because a lookup asks which CA's
            // subject matches a child certificate's issuer.
            X500Principal issuerKey = caCert.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(issuerKey, "caCert.subjectX500Principal");
            // The set is created the first time a subject is seen; equal certificates passed twice
            // collapse into one set entry.
            Object cachedValue = this.issuersByPrincipal.get(issuerKey);
            if (cachedValue == null) {
                cachedValue = new LinkedHashSet();
                this.issuersByPrincipal.put(issuerKey, cachedValue);
            }
            ((Set) cachedValue).add(caCert);
        }
    }

    /**
     * Returns null when no CA has a matching subject or when every candidate's key fails to
     * verify. With an empty constructor argument, every call returns null.
     */
    @Override
    public X509Certificate findIssuer(X509Certificate cert) {
        Object found;
        Intrinsics.checkNotNullParameter(cert, "cert");
        X500Principal issuer = cert.getIssuerX500Principal();
        Set candidates = (Set) this.issuersByPrincipal.get(issuer);
        if (candidates == null) {
            return null;
        }
        Iterator iterator = candidates.iterator();
        while (true) {
            boolean verified = true;
            if (iterator.hasNext()) {
                Object candidate = iterator.next();
                X509Certificate caCert = (X509Certificate) candidate;
                try {
                    // verify throws on a bad signature or an unusable key; any exception only
                    // rejects this candidate, and the loop moves on to the next.
                    cert.verify(caCert.getPublicKey());
                } catch (Exception ignored) {
                    verified = false;
                }
                if (verified) {
                    found = candidate;
                    break;
                }
            } else {
                found = null;
                break;
            }
        }
        return (X509Certificate) found;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        return other instanceof IssuerIndex && Intrinsics.areEqual(((IssuerIndex) other).issuersByPrincipal, this.issuersByPrincipal);
    }

    public int hashCode() {
        return this.issuersByPrincipal.hashCode();
    }
}
