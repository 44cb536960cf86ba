/*
 * An immutable record of a type, an object and a status, made through its Builder; in this stub
 * two actions are equal when the type and the object's url match, whatever the status.
 */
package com.google.android.gms.appindexing;

/**
 * Stand-in for Google's app indexing: a user action (type, object, status).
 */
public class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    private final String mType;
    private final Thing mObject;
    private final String mActionStatus;

    private Action(String type, Thing object, String actionStatus) {
        mType = type;
        mObject = object;
        mActionStatus = actionStatus;
    }

    public String getType() {
        return mType;
    }

    public Thing getObject() {
        return mObject;
    }

    public String getActionStatus() {
        return mActionStatus;
    }

    /** Same type and same object url: the same action. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Action)) {
            return false;
        }
        Action a = (Action) o;
        String url = mObject == null ? null : String.valueOf(mObject.getUrl());
        String otherUrl = a.mObject == null ? null : String.valueOf(a.mObject.getUrl());
        return mType.equals(a.mType) && (url == null ? otherUrl == null : url.equals(otherUrl));
    }

    @Override
    public int hashCode() {
        return mType.hashCode();
    }

    public static class Builder {
        private final String mType;
        private Thing mObject;
        private String mActionStatus;

        public Builder(String type) {
            mType = type;
        }

        public Builder setObject(Thing object) {
            mObject = object;
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            mActionStatus = actionStatus;
            return this;
        }

        public Action build() {
            return new Action(mType, mObject, mActionStatus);
        }
    }
}
