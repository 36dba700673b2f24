/*
 * Gathers display facts for the player and tells listeners when the player view's size changes:
 * orientation, size, density, text direction, theme, reduced motion, display count, HDR, notch,
 * rounded corners and foldability. One lazily created shared instance holds all this state. init
 * reads the app resources and system services, and on mobile devices it starts a window-layout
 * listener and an orientation listener. Both listeners write back into the same fields.
 * setPlayerView and later orientation changes flow through updateViewDimensions. That method
 * notifies registered listeners only when the stored view width or height actually differs from
 * before.
 */
package tv.calbeto.android.play.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.OrientationEventListener;
import android.view.RoundedCorner;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class DisplayObserver {

	private final static String TAG = "DisplayObserver";

	/**
	 * Created on the first getInstance call and shared by every caller after that.
	 */
	private static DisplayObserver instance;

	private View playerView;
	/**
	 * Holds at most one pending one-shot layout listener, so a retry can remove it before adding a
	 * new one.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener playerViewOnGlobalLayoutListener;
	private OrientationEventListener orientationEventListener;

	/**
	 * Listeners are notified in the order they were added; the same listener can be added twice,
	 * and clear removes them all.
	 */
	private final List<ViewDimensionsChangeListener> viewDimensionsChangeListeners;

	private WindowInfoTrackerCallbackAdapter windowInfoTracker;

	private LayoutStateChangeCallback layoutStateChangeCallback = new LayoutStateChangeCallback();
	/**
	 * Keeps start and stop calls from adding the same callback twice or removing one that was
	 * never added.
	 */
	private boolean isMonitoring = false;

	private DisplayMetrics metrics;

	private boolean hasNotch = false;
	private boolean hasCutOutNotch = false;
	private boolean hasHDR = false;
	private boolean hasRoundedCorners = false;
	private boolean isFoldable = false;
	/**
	 * Stays 1 on TV devices, because init counts displays only on other devices.
	 */
	private int displayCount = 1;
	private float screenDensity = 0f;
	private int screenOrientation = Configuration.ORIENTATION_UNDEFINED;

	private int layoutOrientation = Configuration.SCREENLAYOUT_LAYOUTDIR_LTR;

	/**
	 * Set from densityDpi, unlike screenDensity, which holds the scale factor.
	 */
	private int densityScaling = 0;

	private int screenWidth = 0;
	private int screenHeight = 0;

	private int viewWidth = 0;
	private int viewHeight = 0;

	private boolean prefersReducedMotion = false;

	/**
	 * Holds "wh" or "dm"; isInDarkmode compares against "dm".
	 */
	private String theme = "wh";

	private DisplayObserver() {
		viewDimensionsChangeListeners = new ArrayList<>();
	}

	public static DisplayObserver getInstance() {
		if (instance == null) {
			instance = new DisplayObserver();
		}
		return instance;
	}

	/**
	 * A missing setting reads as 1, so only a scale the user has lowered counts.
	 */
	private void initReducedMotion() {
		float animDurationScale = Settings.Global.getFloat(InternalUtils.getAppContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1);
		float transitionAnimDurationScale = Settings.Global.getFloat(InternalUtils.getAppContext().getContentResolver(), Settings.Global.TRANSITION_ANIMATION_SCALE, 1);
		// For example, animator scale 0.5 or 0 with transition scale 1 gives true, and both at 1
		// gives false.
		prefersReducedMotion = (animDurationScale < 1) || (transitionAnimDurationScale < 1);

		Utils.log(TAG, "DEVICE " + (prefersReducedMotion ? "PREFERS" : "DOES NOT PREFER") + " REDUCED MOTION");
	}

	private void initTheme() {
		int nightModeFlags = InternalUtils.getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
		switch (nightModeFlags) {
			case Configuration.UI_MODE_NIGHT_NO:
				theme = "wh";
				break;

			// Any night mode other than UI_MODE_NIGHT_NO, including undefined, is treated as dark.
			default:
				theme = "dm";
				break;
		}

		Utils.log(TAG, "DEVICE IS IN " + (isInDarkmode() ? "DARKMODE" : "WHITEMODE"));
	}

	/**
	 * Fills every field from the current configuration and metrics and starts the listeners. The
	 * app context must be an Activity on API 24 and later because of the cast below. Calling init
	 * again disables the previous orientation listener before creating a new one.
	 */
	public void init() {
		final Resources res = InternalUtils.getAppContext().getResources();

		screenOrientation = res.getConfiguration().orientation;

		layoutOrientation = InternalUtils.getAppContext().getResources().getBoolean(R.bool.is_right_to_left) ?
				Configuration.SCREENLAYOUT_LAYOUTDIR_RTL :
				Configuration.SCREENLAYOUT_LAYOUTDIR_LTR;

		metrics = res.getDisplayMetrics();

		// Until the player view has been laid out, the view size equals the whole screen size.
		screenWidth = viewWidth = metrics.widthPixels;
		screenHeight = viewHeight = metrics.heightPixels;

		screenDensity = metrics.density;
		densityScaling = metrics.densityDpi;

		Utils.log(TAG, "INITIAL DISPLAY: " + screenWidth + "/" + screenHeight + " (" + screenDensity + ")");

		initTheme();

		initReducedMotion();

		if (!DeviceManager.getInstance().isTV()) {
			DisplayManager displayManager = (DisplayManager)InternalUtils.getAppContext().getSystemService(Context.DISPLAY_SERVICE);
			displayCount = displayManager.getDisplays().length;

			Utils.log(TAG, "FOUND DISPLAYS: " + displayCount);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			WindowManager windowManager = ((Activity)InternalUtils.getAppContext()).getWindowManager();

			// HDR is reported only when the default display exists, exposes HDR capabilities and
			// lists at least one HDR type.
			if (!(windowManager.getDefaultDisplay() == null || windowManager.getDefaultDisplay().getHdrCapabilities() == null ||
					windowManager.getDefaultDisplay().getHdrCapabilities().getSupportedHdrTypes().length <= 0)) {
				hasHDR = true;
			}

			Utils.log(TAG, "DEVICE " + (!hasHDR ? "DOES NOT SUPPORT" : "SUPPORTS") + " HDR");

			// The window-layout tracker exists only on mobile devices on API 24 and later, so
			// posture start and stop do nothing elsewhere.
			if (DeviceManager.getInstance().isMobileDevice()) {
				windowInfoTracker = new WindowInfoTrackerCallbackAdapter(WindowInfoTracker.getOrCreate(InternalUtils.getAppContext()));

				startPostureMonitoring();
			}
		}

		if (DeviceManager.getInstance().isMobileDevice()) {
			if (orientationEventListener != null) {
				orientationEventListener.disable();
			}
			orientationEventListener = new OrientationEventListener(InternalUtils.getAppContext()) {
				@Override
				public void onOrientationChanged(int orientation) {
					// The listener fires on every sensor angle change, so the work below runs only
					// when the configuration orientation has really flipped.
					if (screenOrientation != res.getConfiguration().orientation) {
						screenOrientation = res.getConfiguration().orientation;
						metrics = res.getDisplayMetrics();
						screenWidth = metrics.widthPixels;
						screenHeight = metrics.heightPixels;

						Utils.log(TAG, "UPDATING ORIENTATION: " + screenOrientation + " (" + screenWidth + "/" + screenHeight + ")");

						updateViewDimensions();
					}
				}
			};

			if (orientationEventListener.canDetectOrientation()) {
				orientationEventListener.enable();
			}
		}
	}

	/**
	 * Assigning the view triggers an immediate size update, which may fall back to screen size and
	 * retry after layout.
	 */
	public void setPlayerView(View playerView) {
		this.playerView = playerView;

		updateViewDimensions();
	}

	/**
	 * Callbacks are posted to the main thread through MyExecutor, so updateFoldable runs on the UI
	 * thread.
	 */
	public void startPostureMonitoring() {
		if (windowInfoTracker != null && !isMonitoring) {
			Utils.log(TAG, "START POSTURE MONITORING");

			isMonitoring = true;

			WindowInfoTrackerCallbackAdapter tracker = windowInfoTracker;
			Activity activity = InternalUtils.getActivity(InternalUtils.getAppContext());
			Executor executor = runOnUiThreadExecutor();
			LayoutStateChangeCallback callback = layoutStateChangeCallback;

			// register the callback only once, collecting layout changes on the given executor
			tracker.addWindowLayoutInfoListener(activity, executor, callback);
		}
	}

	public void stopPostureMonitoring() {
		if (windowInfoTracker != null && isMonitoring) {
			Utils.log(TAG, "STOP POSTURE MONITORING");

			WindowInfoTrackerCallbackAdapter tracker = windowInfoTracker;
			LayoutStateChangeCallback callback = layoutStateChangeCallback;

			tracker.removeWindowLayoutInfoListener(callback);

			isMonitoring = false;
		}
	}

	/**
	 * A layout with no display features marks the device as not foldable. Otherwise each feature
	 * is cast to FoldingFeature, and the last one handled decides the flag.
	 */
	public void updateFoldable(WindowLayoutInfo layoutStateInfo) {
		Utils.log(TAG, "UPDATING FOLDABLE DETAILS");

		if (layoutStateInfo.getDisplayFeatures().isEmpty()) {
			isFoldable = false;

			Utils.log(TAG, "DEVICE IS NOT FOLDABLE");
		} else {
			layoutStateInfo.getDisplayFeatures().forEach((Consumer<DisplayFeature>) foldingFeature -> {
				FoldingFeature oemFeature = (FoldingFeature) foldingFeature;
				if (oemFeature != null) {
					isFoldable = true;

					Utils.log(TAG, "DEVICE IS FOLDABLE");

					// Once a folding feature is seen, further layout updates are no longer
					// collected.
					stopPostureMonitoring();
				} else {
					isFoldable = false;

					Utils.log(TAG, "DEVICE IS NOT FOLDABLE");
				}
			});
		}
	}

	/**
	 * Work is skipped once a notch has been recorded, and it needs API 28 or later. The
	 * rounded-corner check inside also runs only under these conditions and on API 31 or later.
	 */
	public void updateNotch(View playerView, WindowInsets windowInsets) {
		if (!hasNotch) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				Utils.log(TAG, "UPDATING NOTCH");

				if (windowInsets != null) {
					DisplayCutout displayCutout = windowInsets.getDisplayCutout();
					if (displayCutout != null) {
						Utils.log(TAG, "FOUND NOTCHES: " + displayCutout.getBoundingRects().size());

						Rect firstBoundingRect = displayCutout.getBoundingRects().get(0);
						if (firstBoundingRect != null) {
							Utils.log(TAG, "FOUND NOTCH WITH SIZE: " + firstBoundingRect.width() + "/" + firstBoundingRect.height());

							// Only the first cutout rectangle is measured. A 120x90 cutout counts
							// as a cut-out, while a 900x90 one sets hasNotch alone.
							if (firstBoundingRect.width() <= 200 && firstBoundingRect.height() <= 200) {
								hasCutOutNotch = true;

								Utils.log(TAG, "NOTCH IS PROBABLY ONLY CUT-OUT");
							}

							hasNotch = true;
						}
					} else {
						Utils.log(TAG, "NO NOTCH FOUND");
					}
				} else {
					Utils.log(TAG, "NO NOTCH FOUND");
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					WindowInsets rootWindowInsets = playerView.getRootWindowInsets();
					if (rootWindowInsets != null) {
						if (rootWindowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT) != null) {
							Utils.log(TAG, "DISPLAY HAS ROUNDED CORNERS");

							hasRoundedCorners = true;
						}
					}
				}
			}
		}
	}

	/**
	 * The view size is taken from the laid-out player view if possible. Otherwise the screen size
	 * is used and a single re-check is scheduled for the next layout pass.
	 */
	public void updateViewDimensions() {
		int oldWidth = viewWidth;
		int oldHeight = viewHeight;

		if (playerView != null && ViewCompat.isLaidOut(playerView)) {
			viewWidth = playerView.getWidth();
			viewHeight = playerView.getHeight();

			// A view taller than the screen height is read as rotated and its sides are swapped.
			// With screenHeight 1080, a 1080x2400 view becomes 2400x1080.
			if (viewHeight > screenHeight) {
				viewWidth = viewHeight;
				viewHeight = playerView.getWidth();
			}

			Utils.log(TAG, "UPDATING VIEW DIMENSIONS TO " + viewWidth + "/" + viewHeight);

			notifyViewDimensionsChangeListeners(oldWidth, oldHeight);
			return;
		}

		if (playerView != null) {
			if (playerViewOnGlobalLayoutListener != null) {
				// Removing the earlier listener first keeps repeated calls before layout from
				// stacking re-checks.
				playerView.getViewTreeObserver().removeOnGlobalLayoutListener(playerViewOnGlobalLayoutListener);
			}
			final View view = playerView;
			playerViewOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself first, so the re-check runs once; by then the
					// view is normally laid out and takes the first branch.
					view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					updateViewDimensions();
				}
			};
			playerView.getViewTreeObserver().addOnGlobalLayoutListener(playerViewOnGlobalLayoutListener);
		}

		// The screen size is used meanwhile so that callers never read a size from before the
		// player view existed.
		viewWidth = screenWidth;
		viewHeight = screenHeight;

		notifyViewDimensionsChangeListeners(oldWidth, oldHeight);
	}

	private void notifyViewDimensionsChangeListeners(int oldWidth, int oldHeight) {
		// Listeners are not called when both sides are unchanged.
		if (oldWidth != viewWidth || oldHeight != viewHeight) {
			Iterator<ViewDimensionsChangeListener> viewDimensionsChangeListenerIterator = viewDimensionsChangeListeners.iterator();
			while (viewDimensionsChangeListenerIterator.hasNext()) {
				onDimensionsChanged(viewDimensionsChangeListenerIterator.next());
			}
		}
	}

	public void addViewDimensionsChangeListener(ViewDimensionsChangeListener viewDimensionsChangeListener) {
		viewDimensionsChangeListeners.add(viewDimensionsChangeListener);
	}

	public void clear() {
		viewDimensionsChangeListeners.clear();
	}

	public float getDensity() {
		return screenDensity;
	}

	public int getDensityScaling() {
		return densityScaling;
	}

	/**
	 * Returns the whole screen in pixels, as refreshed on orientation changes, not the player view
	 * size.
	 */
	public Pair<Integer, Integer> getDimensions() {
		return new Pair<>(screenWidth, screenHeight);
	}

	public int getOrientation() {
		return screenOrientation;
	}

	public int getScreenCount() {
		return displayCount;
	}

	public String getTheme() {
		return theme;
	}

	public Pair<Integer, Integer> getViewDimensions() {
		return new Pair<>(viewWidth, viewHeight);
	}

	public boolean hasCutOutNotch() {
		return hasCutOutNotch;
	}

	public boolean hasHDR() {
		return hasHDR;
	}

	public boolean hasNotch() {
		return hasNotch;
	}

	public boolean hasRoundedCorners() { return hasRoundedCorners; }

	public boolean isFoldable() {
		return isFoldable;
	}

	public boolean isInDarkmode() {
		return theme.equals("dm");
	}

	public boolean isInPortrait() {
		return screenOrientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public boolean layoutInRTL() {
		return layoutOrientation == Configuration.SCREENLAYOUT_LAYOUTDIR_RTL;
	}

	/**
	 * Treats the input as density-independent units and multiplies by the density, so 10 at
	 * density 2.75 gives 27.5. The metrics field is set by init, so init must run before this
	 * call.
	 */
	public float pixelsToNativePixels(float pixels) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, metrics);
	}

	/**
	 * The PX unit returns the value unchanged.
	 */
	public float pixelsToPixels(float pixels) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, pixels, metrics);
	}

	public boolean prefersReducedMotion() { return prefersReducedMotion; }

	public Executor runOnUiThreadExecutor() {
		return new MyExecutor();
	}

	/**
	 * Each command is posted to the main looper's queue rather than run on the calling thread.
	 */
	public class MyExecutor implements Executor {
		public Handler handler = new Handler(Looper.getMainLooper());

		@Override
		public void execute(Runnable command) {
			handler.post(command);
		}
	}

	/**
	 * Each listener receives a new Pair built from the current view size.
	 */
	private void onDimensionsChanged(ViewDimensionsChangeListener viewDimensionsChangeListener) {
		viewDimensionsChangeListener.onChange(getViewDimensions());
	}

	/**
	 * Bridges window-layout updates from the tracker into updateFoldable.
	 */
	public class LayoutStateChangeCallback implements androidx.core.util.Consumer<WindowLayoutInfo> {
		@Override
		public void accept(WindowLayoutInfo layoutStateChangeCallback) {
			updateFoldable(layoutStateChangeCallback);
		}
	}

	public interface ViewDimensionsChangeListener {
		void onChange(Pair<Integer, Integer> dimensions);
	}

}
