/*
 * Plain data holder pairing a picture position with an mtype value; both are set in the
 * constructor and can be changed afterwards through the setters.
 */
package com.example.artsquare.bean;

public class DelPic {

    int pos;
    int mtype;
    public DelPic( int pos,int mtype) {

        this.pos = pos;
        this.mtype = mtype;
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }


}
