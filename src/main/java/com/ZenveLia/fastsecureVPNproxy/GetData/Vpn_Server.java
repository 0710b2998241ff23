/*
 * Holds one backend server record as a plain bean: its id, name and image, plus the Ovpn, Username
 * and Password strings.
 */
package com.ZenveLia.fastsecureVPNproxy.GetData;

import java.io.Serializable;

/**
 * A server of the backend's list.
 */
public class Vpn_Server {

    /**
     * Serializable, so a whole record can travel in an Intent extra or a Bundle; ID is an Integer
     * and may be null, which ServerStore saves as 0.
     */
    public static class VPN_Data implements Serializable {
        private Integer ID;
        private String Name;
        private String Image;
        private String Ovpn;
        private String Username;
        private String Password;

        public Integer getId() {
            return ID;
        }

        public void setId(Integer id) {
            ID = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        public String getOvpn() {
            return Ovpn;
        }

        public void setOvpn(String ovpn) {
            Ovpn = ovpn;
        }

        public String getUsername() {
            return Username;
        }

        public void setUsername(String username) {
            Username = username;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String password) {
            Password = password;
        }

        @Override
        public String toString() {
            // Returns the name, so a record shows as its name in text and lists; this is null when
            // no name is set.
            return Name;
        }
    }
}
