/*
 * Plain holder of three integers (an id, a self id and a ref id), each with a getter and setter;
 * all stay zero until set.
 */
package com.valsabex.tst.beans;

public class TempDataBean {
    private int id;

    private int self_id;

    private int ref_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSelf_id() {
        return self_id;
    }

    public void setSelf_id(int ref_id) {
        this.self_id = ref_id;
    }

    public int getRef_id() {
        return ref_id;
    }

    public void setRef_id(int local_id) {
        this.ref_id = local_id;
    }

}
