// Stand-in for the permission library com.mylhyl.acp: the permissions to ask for.
package com.mylhyl.acp;

public class AcpOptions {
    final String[] permissions;

    private AcpOptions(String[] permissions) {
        this.permissions = permissions;
    }

    public static class Builder {
        private String[] permissions = new String[0];

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(permissions);
        }
    }
}
