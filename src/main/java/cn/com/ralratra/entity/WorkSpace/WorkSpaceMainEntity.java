/*
 * Holds two int counts with getters and setters; both default to 0, so an unset count cannot be
 * told apart from a real zero.
 */
package cn.com.ralratra.entity.WorkSpace;

public class WorkSpaceMainEntity {
    private int ServiceNumber;
    private int MessageNumber;

    public int getServiceNumber() {
        return ServiceNumber;
    }

    public void setServiceNumber(int serviceNumber) {
        ServiceNumber = serviceNumber;
    }

    public int getMessageNumber() {
        return MessageNumber;
    }

    public void setMessageNumber(int messageNumber) {
        MessageNumber = messageNumber;
    }
}
