package com.beldevia.bbcspanish;

/**
 * Static screen whose only behaviour is closing itself, in the form of Publishers.
 */
public class Contact extends Publishers {

    @Override
    protected int layout() {
        return R.layout.contact;
    }
}
