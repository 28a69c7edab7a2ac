/*
 * Holds two token strings. The fields are package-private, so other classes in this package can
 * read or change them without the accessors.
 */
package com.symebex.carpool.bean;

import java.io.Serializable;

public class TokenBean implements Serializable {

    String Carpooltoken;
    String IntegralToken;

    public String getCarpooltoken() {
        return Carpooltoken;
    }

    public void setCarpooltoken(String carpooltoken) {
        Carpooltoken = carpooltoken;
    }

    public String getIntegralToken() {
        return IntegralToken;
    }

    public void setIntegralToken(String integralToken) {
        IntegralToken = integralToken;
    }

}
