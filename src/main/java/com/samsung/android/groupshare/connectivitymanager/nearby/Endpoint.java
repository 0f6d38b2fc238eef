/*
 * Holds a remote endpoint's id and member info; equality and hash code use the id alone, so two
 * instances that share an id but differ in member info count as the same key.
 */
package com.samsung.android.groupshare.connectivitymanager.nearby;

import android.support.annotation.NonNull;

class Endpoint {
    @NonNull
    private final String id;
    @NonNull
    private final String memberInfo;

    public Endpoint(@NonNull String id, @NonNull String memberInfo) {
        this.id = id;
        this.memberInfo = memberInfo;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getMemberInfo() {
        return memberInfo;
    }

    @Override
    public boolean equals(Object obj) {
        // An exact class match rather than instanceof means a subclass instance never equals an
        // Endpoint, even with the same id.
        if (obj != null && obj.getClass() == getClass()) {
            Endpoint other = (Endpoint) obj;
            return id.equals(other.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return String.format("Endpoint{id=%s, memberInfo=%s}", id, memberInfo);
    }
}
