/*
 * Resolves a hostname to an IpHostResult: an ip and host pair with null-safe value equality,
 * hashing and a readable toString.
 */
package app.core;

import java.util.Objects;

public interface IpHostDetector {
    IpHostResult detect(String hostname);

    public final class IpHostResult {
        public final String host;
        public final String ip;

        /**
         * The arguments run ip first, then host, the reverse of the field order; either may be
         * null.
         */
        public IpHostResult(String ip, String host) {
            this.ip = ip;
            this.host = host;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof IpHostResult)) {
                return false;
            }

            IpHostResult result = (IpHostResult)other;
            // Both fields are compared with Objects.equals, so two nulls count as equal.
            if(!Objects.equals(this.ip, result.ip)) {
                return false;
            }

            if(!Objects.equals(this.host, result.host)) {
                return false;
            }

            return true;
        }

        /**
         * Example: hash(host) + 31 × hash(ip); this uses the same two fields as equals, so equal
         * results hash alike.
         */
        @Override
        public int hashCode() {
            // equals accepts null fields, and so does hashing. 0x1F is 31.
            return Objects.hashCode(this.host) + (Objects.hashCode(this.ip) * 0x1F);
        }

        @Override
        public String toString() {
            // Produces e.g. "Result(ip=null, host=null)" when both fields are null.
            StringBuilder builder = new StringBuilder("Result(ip=").append(this.ip);
            builder.append(", host=");
            return builder.append(this.host).append(')').toString();
        }
    }

}
