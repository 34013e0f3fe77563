package com.talterio.android.hktvmall.main;

import com.talterio.android.hktvlib.bg.HKTVSingleton;
import com.talterio.android.hktvlib.main.HKTVLib;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide event bus keyed by int codes; listeners register for a set of codes and are called
 * synchronously on broadcast. Codes are grouped loosely by hundreds and need not be unique across
 * groups.
 */
public class HKTVmallEvent implements HKTVSingleton {

	private static HKTVmallEvent instance;

	public final static int CART_CHANGE = 401;
    // Promotion related events
	public final static int UPDATE_PROMO_LIST = 801;

	public final static int ERROR_NO_INTERNET = 101;
	public final static int RECOVERED_NO_INTERNET = 102;

	// Switch street
	public final static int SWITCH_STREET = 202;

    //Capture Volume up/down
    public final static int VOLUME_KEYUP = 301;
    public final static int VOLUME_KEYDOWN = 302;

    // hide product review;
	public final static int HIDE_PRODUCT_REVIEW = 601;
	public static final int HIDE_PROMO_EDIT = 602;
	// 701-799 MyList related
	public static final int ADD_TO_CART = 701;
	public static final int ADD_TO_WISHLIST = 702;
	public final static int ADD_TO_BUNDLE = 703;

	// 704 add to mylist
	public final static int ADD_TO_MYLIST = 704;
	//705 copy to mylist
	public final static int COPY_TO_MYLIST = 705;
	//706 create mylist list action
	public final static int CREATE_LIST_TO_MYLIST = 706;
	//707 add to cart of mylist page
	public final static int ADD_TO_CART_FROM_MYLIST = 707;

	//708 Add to mylist for store follow
	public final static int ADD_TO_MYLIST_STORE_FOLLOW = 708;
	//709 Add to mylist for store favourite
	public final static int ADD_TO_MYLIST_STORE_FAVOURITE = 709;
	
	public static final int UPDATE_CART_BADGE = 914;


	//712 Add to Mylist for store follow success
	public final static int ADD_TO_MYLIST_STORE_FOLLOWED = 712;


	//713 Add to cart success
	public final static int ADD_TO_CART_EIGHT_HOURS_DELIVERY = 713;

	//714 add to cart for flash sale revamp
	public final static int ADD_TO_CART_FLASH_SALE_REVAMP = 714;

	//710 Add to mylist for store media kol follow
	public final static int ADD_TO_MYLIST_MEDIA_KOL_FOLLOW = 710;
	//711 Add to mylist for store media kol favourite
	public final static int ADD_TO_MYLIST_MEDIA_KOL_FAVOURITE = 711;

	// MessageCenter related id

	public final static int UPDATE_MESSAGECENTER_BADGE = 901;
	public final static int UPDATE_MESSAGECENTER_REFRESH = 902;

	public final static int APP_SHOW_ADD_ORDER = 903;
	public final static int APP_HIDE_ADD_ORDER = 904;

	public final static int APP_NOTICE_STICKY_BUTTON = 905;
	public final static int APP_HIDE_STICY_BUTTON = 906;
	public final static int APP_FORCE_OVERLAY_BUTTON_CLOSE = 907;

	public final static int APP_HIDE_DYNAMIC_STICKY_BUTTON = 909;
	public final static int APP_FORCE_DYNAMIC_OVERLAY_BUTTON_CLOSE = 910;

	public final static int APP_LANDING_CATEGORY_SPLASH_TRIGGER = 911;

	// Express Entrance
	public final static int APP_SHOW_EXPRESS_ENTRANCE = 912;
	public final static int APP_HIDE_EXPRESS_ENTRANCE = 913;

	// Refresh Live Show Card Slider
	public final static int APP_REFRESH_LIVE_SHOW_CARD_SLIDER = 915;

	public final static int APP_UNLIMITED_ADD_ON_BANNER = 916;

	// Update / Show / Hide Dynamic overlay button
	public final static int UPDATE_DYNAMIC_OVERLAY_BUTTON = 917;

	//stop all video hero show in card slide(e.g. animation banner, hero show)
    public static final int APP_PAUSE_HERO_SHOW = 918;
    public static final int APP_STOP_PLAYING_ALL_CARD_SLIDER = 919;
	public static final int APP_RESUME_ALL_CARD_SLIDER = 920;
	public static final int APP_RELEASE_CARD_SLIDER_CACHE_MEMORY = 921;
	public static final int APP_RESUME_HERO_SHOW = 922;
	public static final int APP_LIVE_SHOW_MINI_CLOSED_BTN_CLICKED = 923;
	public static final int APP_NEW_CUS_TUTORIAL_COMPLETE = 924;
	public static final int APP_NEW_CUS_TUTORIAL_START = 925;

	public static final int APP_ZONE_EXPAND_AREA_SHOW = 1001;
	public static final int APP_ZONE_EXPAND_AREA_HIDE = 1002;
	public static final int APP_HKTVPAY_TRIGGER = 1003;

	public static final int APP_OPEN_EXPLORE_HUB = 1004;

	private List<ListenerWrapper> mListeners;

	/**
	 * Registers with HKTVLib so cleanState can drop this instance; the next getInstance then
	 * builds a fresh one with an empty listener list.
	 */
	private HKTVmallEvent(){
		mListeners = new ArrayList<>();
		HKTVLib.addSingletons(this);
	}

	/**
	 * Lazy creation with no synchronization, so it relies on all callers using one thread.
	 */
	public static HKTVmallEvent getInstance() {
		if (instance == null) {
			instance = new HKTVmallEvent();
		}
		return instance;
	}

	/**
	 * Walks the list from the end so a listener that removes itself during its callback does not
	 * shift the entries still to be visited. A listener added mid-broadcast lands past the cursor
	 * and is not called this round.
	 */
	public void broadcastEvent(int eventType) {
		for (int i = mListeners.size() - 1; i >= 0; i--) {
			if (mListeners.get(i).containType(eventType)) {
				mListeners.get(i).getListener().onHKTVMallEvent(eventType);
			}
		}
	}

	/**
	 * True if at least one registered listener accepts the code; callers can use it to skip work
	 * nobody will receive.
	 */
	public boolean checkEventReceiver(int eventType){
		for (int i = mListeners.size() - 1; i >= 0; i--) {
			if (mListeners.get(i).containType(eventType)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void cleanState() {
		// Only clears the static reference; listeners held by this object stay attached to it and
		// are not carried over to the next instance.
		instance = null;
	}

	/**
	 * Adding the same listener twice makes it fire twice per event. The array is copied, so later
	 * changes to it have no effect. A null array throws when its length is read.
	 */
	public void addListener(Listener listener,int eventType[]){
		ListenerWrapper listenerWrapper = new ListenerWrapper(listener, eventType);
		mListeners.add(listenerWrapper);
	}

	/**
	 * Removes every registration for this listener, whichever codes it was added with. Iterating
	 * backwards keeps indexes valid while removing.
	 */
	public void removeListener(Listener listener){
		for (int i=mListeners.size()-1;i>=0;i--){
			if (mListeners.get(i).mListener.equals(listener)){
				mListeners.remove(i);
			}
		}
	}

	/**
	 * Pairs a listener with the codes it accepts.
	 */
	private class ListenerWrapper{

		private Listener mListener;

		/**
		 * the event types the listener listens to.
		 */
		private List<Integer> mEvent;
		
		public ListenerWrapper(Listener listener,int event[]){
			 mEvent = new ArrayList<>();
			this.mListener = listener;
			for (int i=0;i<event.length;i++){
				mEvent.add(event[i]);
			}
		}

		/**
		 * Linear scan; cost grows with the number of codes a listener registered.
		 */
		public boolean containType(int eventType){
			for (int i : mEvent){
				if (i==eventType)
					return true;
			}
			return false;
		}

		public Listener getListener(){
			return mListener;
		}

	}

	public interface Listener{
		public void onHKTVMallEvent(int eventType);
	}


}
