/*
 * Subclass that gives DashboardActivity its layout and view binding, and builds intents to start
 * it. onCreate installs this activity's notifier while the parent's onCreate runs, then sets the
 * dashboard layout. Setting any content view notifies the listener, and onViewChanged then fills
 * nineteen view fields, wires clicks on seven of them to the matching handler methods, and finally
 * calls init(). Field binding, click wiring and init() therefore all follow the content view being
 * set.
 */
package com.quadaren.mobiledriver.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quadaren.mobiledriver.R;
import com.quadaren.mobiledriver.custom.CircleImageView;
import com.quadaren.mobiledriver.custom.CustomBoldTextView;
import com.quadaren.mobiledriver.custom.CustomTextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DashboardActivity_
    extends DashboardActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Collects the listeners registered in init_ and is fired by each setContentView overload
     * below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the static current notifier so the registration in init_ goes to this activity's
        // notifier rather than another one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Put back before the layout is set, so later notifier registrations in other code are
        // unaffected.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, which needs the layout in place to find the views.
        setContentView(R.layout.activity_dashboard);
    }

    /**
     * Lets onViewChanged look up views through the HasViews interface.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Registers this activity with whichever notifier is current, which onCreate has just made
     * onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every overload rebinds all fields, rewires the clicks and reruns init() whenever the content
     * view is replaced.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for callers to start the dashboard from a Context.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Starts from a fragment so any result is delivered to that fragment.
     */
    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the declared field type; a mismatching view for an id raises
        // ClassCastException, and a missing id leaves the field null.
        sliding_layout = ((SlidingUpPanelLayout) hasViews.internalFindViewById(R.id.sliding_layout));
        ic_panel_arrow = ((ImageView) hasViews.internalFindViewById(R.id.ic_panel_arrow));
        // txtSettings, imgProfile, txtAutoDispatch and fabOfflineTaxi are bound but get no click
        // listener here.
        txtSettings = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtSettings));
        txtWanted = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtWanted));
        txtMessage = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtMessage));
        txtTakingBreak = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtTakingBreak));
        txtEmeContact = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtEmeContact));
        txtHistory = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtHistory));
        imgProfile = ((CircleImageView) hasViews.internalFindViewById(R.id.imgProfile));
        txtDriverName = ((CustomTextView) hasViews.internalFindViewById(R.id.txtDriverName));
        imgLogout = ((ImageView) hasViews.internalFindViewById(R.id.imgLogout));
        txtDurationTime = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtDurationTime));
        txtTravelledKm = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtTravelledKm));
        txtTotalCost = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtTotalCost));
        txtAutoDispatch = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtAutoDispatch));
        llAbove = ((LinearLayout) hasViews.internalFindViewById(R.id.llAbove));
        llBelow = ((LinearLayout) hasViews.internalFindViewById(R.id.llBelow));
        // Two floating buttons: only imgNavigation gets a click handler below.
        fabOfflineTaxi = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fabOfflineTaxi));
        imgNavigation = ((FloatingActionButton) hasViews.internalFindViewById(R.id.imgNavigation));
        // Each view is looked up again for wiring, and the null check means a layout without that
        // id simply leaves its handler unreachable.
        View view_txtWanted = hasViews.internalFindViewById(R.id.txtWanted);
        if (view_txtWanted!= null) {
            view_txtWanted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txtWanted();
                }
            });
        }
        View view_txtMessage = hasViews.internalFindViewById(R.id.txtMessage);
        if (view_txtMessage!= null) {
            view_txtMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txtMessage();
                }
            });
        }
        View view_txtHistory = hasViews.internalFindViewById(R.id.txtHistory);
        if (view_txtHistory!= null) {
            view_txtHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txtHistory();
                }
            });
        }
        // The logout image is wired like the text items; the handler itself is a DashboardActivity
        // method.
        View view_imgLogout = hasViews.internalFindViewById(R.id.imgLogout);
        if (view_imgLogout!= null) {
            view_imgLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imgLogout();
                }
            });
        }
        View view_txtTakingBreak = hasViews.internalFindViewById(R.id.txtTakingBreak);
        if (view_txtTakingBreak!= null) {
            view_txtTakingBreak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txtTakingBreak();
                }
            });
        }
        View view_txtEmeContact = hasViews.internalFindViewById(R.id.txtEmeContact);
        if (view_txtEmeContact!= null) {
            view_txtEmeContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txtEmeContact();
                }
            });
        }
        // The navigation button is the last of the seven wired views.
        View view_imgNavigation = hasViews.internalFindViewById(R.id.imgNavigation);
        if (view_imgNavigation!= null) {
            view_imgNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imgNavigation();
                }
            });
        }
        // Runs after every field and click is in place, so init() can use any bound view.
        init();
    }

    /**
     * Builds the intent for DashboardActivity_ and chooses how to start it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; null means a plain Context start.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, DashboardActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The intent uses the fragment's host activity as its context.
            super(fragment.getActivity(), DashboardActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment the result goes to the fragment; otherwise an Activity context
            // starts for a result with the stored options.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so the screen is started
                    // plainly and the request code is dropped.
                    context.startActivity(intent);
                }
            }
            // Returned so the caller can chain a transition after the start.
            return new PostActivityStarter(context);
        }

    }

}
