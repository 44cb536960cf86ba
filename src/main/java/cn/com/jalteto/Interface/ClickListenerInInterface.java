package cn.com.jalteto.Interface;

/**
 * Tells the home page that a sport was deleted from the record, so it reloads its task.
 */
public interface ClickListenerInInterface {

    /**
     * Carries no data, so the listener must fetch the task again itself.
     */
    void delectSportRefreshHomePageTask();
}
