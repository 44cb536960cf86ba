/*
 * Runs as an Android service that hands each incoming intent to the ActionListener objects
 * registered for its action string. onCreate must run first. It builds the listener table and
 * creates sixteen logic objects, each given this service, and keeps fourteen of them in a map
 * keyed by hash code. It also sets up a single-worker executor. Each start command is queued on
 * that executor, which calls onHandleAction off the main thread, where every listener for the
 * action receives the intent in list order while the table is locked. registerAction and
 * unregisterAction edit the table that dispatch reads.
 */
package cn.com.ralratra.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import cn.com.ralratra.ActionListener;
import cn.com.ralratra.lib.MultiValueMap;
import cn.com.ralratra.lib.PausableThreadPoolExecutor;
import cn.com.ralratra.logic.AccountLogic;
import cn.com.ralratra.logic.ActivityLogic;
import cn.com.ralratra.logic.ArticleLogic;
import cn.com.ralratra.logic.BaseLogic;
import cn.com.ralratra.logic.CaseLogic;
import cn.com.ralratra.logic.CommunityLogic;
import cn.com.ralratra.logic.DishLogic;
import cn.com.ralratra.logic.FoodLogic;
import cn.com.ralratra.logic.HomePageLogic;
import cn.com.ralratra.logic.HomePagePayLogic;
import cn.com.ralratra.logic.MineLogic;
import cn.com.ralratra.logic.OrdersGoodsLogic;
import cn.com.ralratra.logic.PaymentSchemeLogic;
import cn.com.ralratra.logic.QuestionnaireLogic;
import cn.com.ralratra.logic.SportLogic;
import cn.com.ralratra.logic.UserLogic;
import cn.com.ralratra.logic.WorkSpaceLogic;
import cn.com.ralratra.util.PriorityThreadFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JalteToService extends Service {
	private final String TAG = "JalteToService";

	/**
	 * Maps each action string to its listeners, and one action can carry several. Dispatch and
	 * unregister both read and rewrite it while synchronized on this object.
	 */
	private MultiValueMap<String, ActionListener> mResolver;
	private MineLogic mineLogic;
	private OrdersGoodsLogic ordersGoodsLogic;
	private AccountLogic accountLogic;
	private UserLogic userLogic;
	private ActivityLogic activityLogic;
	private ArticleLogic articleLogic;
	private QuestionnaireLogic questionnaireLogic;
	private CaseLogic caseLogic;
	private FoodLogic foodLogic;
	private DishLogic dishLogic;
	private SportLogic sportLogic;
	private CommunityLogic communityLogic;
	private HomePageLogic homePageLogic;
	private HomePagePayLogic homePagePayLogic;
	private PaymentSchemeLogic mPaymentSchemeLogic;
	private WorkSpaceLogic mWorkSpaceLigic;

	/**
	 * Runs every start command's dispatch off the main thread, one intent at a time.
	 */
	private PausableThreadPoolExecutor mExecutorAccount;

	/**
	 * Keyed by each logic object's own hashCode(), so two objects with equal hashes would leave
	 * only the later one stored.
	 */
	private Map<Integer, BaseLogic> mLogics;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "JalteToService onCreate");
		mResolver = new MultiValueMap<String, ActionListener>(8);
		mLogics = new ConcurrentHashMap<Integer, BaseLogic>();
		mineLogic = new MineLogic(this);
		ordersGoodsLogic = new OrdersGoodsLogic(this);
		accountLogic = new AccountLogic(this);
		questionnaireLogic = new QuestionnaireLogic(this);
		caseLogic = new CaseLogic(this);
		articleLogic = new ArticleLogic(this);
		activityLogic = new ActivityLogic(this);
		foodLogic = new FoodLogic(this);
		dishLogic = new DishLogic(this);
		sportLogic = new SportLogic(this);
		userLogic = new UserLogic(this);
		communityLogic = new CommunityLogic(this);
		homePageLogic = new HomePageLogic(this);
		mPaymentSchemeLogic = new PaymentSchemeLogic(this);
		homePagePayLogic = new HomePagePayLogic(this);
		mWorkSpaceLigic = new WorkSpaceLogic(this);

		// mineLogic and ordersGoodsLogic are not added here and stay reachable only through their
		// fields.
		mLogics.put(accountLogic.hashCode(), accountLogic);
		mLogics.put(questionnaireLogic.hashCode(), questionnaireLogic);
		mLogics.put(caseLogic.hashCode(), caseLogic);
		mLogics.put(articleLogic.hashCode(), articleLogic);
		mLogics.put(activityLogic.hashCode(), activityLogic);
		mLogics.put(foodLogic.hashCode(), foodLogic);
		mLogics.put(dishLogic.hashCode(), dishLogic);
		mLogics.put(sportLogic.hashCode(), sportLogic);
		mLogics.put(userLogic.hashCode(), userLogic);
		mLogics.put(communityLogic.hashCode(), communityLogic);
		mLogics.put(homePageLogic.hashCode(), homePageLogic);
		mLogics.put(mPaymentSchemeLogic.hashCode(), mPaymentSchemeLogic);
		mLogics.put(homePagePayLogic.hashCode(), homePagePayLogic);
		mLogics.put(mWorkSpaceLigic.hashCode(), mWorkSpaceLigic);

		// Core size 0, at most one thread, a 10000-second idle timeout and an unbounded queue, so
		// queued intents are handled strictly one after another on a single worker.
		mExecutorAccount = new PausableThreadPoolExecutor(0, 1, 10000,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
				new PriorityThreadFactory("ZanService"),
				new RejectedExecutionHandler() {
					@Override
					public void rejectedExecution(Runnable r,
							ThreadPoolExecutor executor) {
						// A refused FutureTask is cancelled, interrupting it if it is running. Any
						// other Runnable, such as the one onStartCommand queues, is simply
						// dropped.
						if (r instanceof FutureTask) {
							((FutureTask<?>) r).cancel(true);
						}
					}
				});

	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "JalteToService onBind");
		// Binding yields no IBinder, so work reaches the service only through onStartCommand.
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		Log.d(TAG, "JalteToService onStartCommand");
		// The intent can be null when the system restarts the service, because the default return
		// below asks for a sticky restart.
		if (intent != null) {
			// Clears the explicit component so listeners get the intent without this service as
			// its target. onHandleAction clears it again for callers that reach it directly.
			intent.setComponent(null);
		}

		// The runnable captures the intent, so dispatch happens later on the executor thread and
		// this method returns at once.
		mExecutorAccount.execute(new Runnable() {
			@Override
			public void run() {
				onHandleAction(intent);
			}
		});
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Can also be called directly, in which case the listeners run on the caller's thread.
	 */
	public void onHandleAction(Intent intent) {
		if (intent != null) {
			intent.setComponent(null);
			final String action = intent.getAction();
			// The lock stays held while the listeners run, so a listener that blocks also holds up
			// unregisterAction and later dispatches until it returns.
			synchronized (mResolver) {
				// A null or empty action counts as unregistered and only produces the log line.
				final boolean containsAction = !TextUtils.isEmpty(action)
						&& mResolver.containsKey(action);
				if (containsAction) {
					List<ActionListener> listenerList = mResolver.get(action);
					if (listenerList != null) {
						// Listeners are called in the order the list holds them. An exception from
						// one stops the rest, because nothing here catches it.
						for (int i = 0; i < listenerList.size(); i++) {
							Log.d(TAG,
									"onHandleAction.listener = "
											+ listenerList.get(i).getClass()
													.getName() + ", action = "
											+ action);
							listenerList.get(i).onHandleAction(intent);
						}

					}
				} else {
					Log.d(TAG, "resolveAction.action = " + action
							+ " is unregister !");
				}
			}
		}
	}

	/**
	 * Adds this listener under each non-null action string and skips null entries. A null listener
	 * or a null list registers nothing.
	 */
	public void registerAction(ActionListener listener, List<String> actions) {
		Log.d(TAG, "registerAction.listener = "
				+ (listener == null ? null : listener.getClass().getName())
				+ ", actions.size() = " + (actions == null ? 0 : actions.size()));
		if (listener != null && actions != null) {
			for (String s : actions) {
				if (s != null) {
					mResolver.put(s, listener);
				}
			}
		}
	}

	/**
	 * Removes only the listener passed in from each action; other listeners on that action stay.
	 * The listener is only checked for null.
	 */
	public void unregisterAction(ActionListener listener, List<String> actions) {
		if (listener != null && actions != null) {
			for (String s : actions) {
				if (s != null && mResolver != null) {
					synchronized (mResolver) {
						List<ActionListener> listenerList = mResolver.get(s);
						// The list is copied before the key is removed so the other listeners are
						// still known afterwards, and re-adding them keeps their order.
						List<ActionListener> remaining = listenerList == null ? null
								: new ArrayList<ActionListener>(listenerList);
						mResolver.remove(s);
						if (remaining != null) {
							// List.remove drops only the first equal entry. With [A, B, A] and A
							// removed, the action keeps [B, A].
							remaining.remove(listener);
							for (ActionListener l : remaining) {
								mResolver.put(s, l);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Killing its own process ends every thread in it, including the executor and any intents
		// still queued.
		int myPid = android.os.Process.myPid();
		android.os.Process.killProcess(myPid);
		Log.d(TAG, "JalteToService onDestroy");

	}
}
