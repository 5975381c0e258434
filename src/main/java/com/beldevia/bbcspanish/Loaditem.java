/*
 * Holds one int id; FirstFragment2 uses one as its loading footer.
 */
package com.beldevia.bbcspanish;

public class Loaditem {
    private int id;

    public Loaditem(int id){
        this.id=id;
    }

    public int getId(){
        return id;
    }

}
