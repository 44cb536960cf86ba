package cn.com.jalteto.Interface;

/**
 * Hands a click inside an adapter's row (or banner page) back to the screen, by position.
 */
public interface AdapterOnClickListener {

    /**
     * The position is the adapter's index of the clicked row or banner page.
     */
    void sendAdapterClickData(int position);
}
