/*
 * Subclass that gives AddEmergencyContact its layout and view binding, and builds intents to start
 * it. onCreate installs this activity's notifier while the parent's onCreate runs, then sets the
 * layout. Setting any content view notifies the listener, and onViewChanged then looks up each
 * view, wires the submit click and calls init(). Field binding, click wiring and init() therefore
 * all follow the content view being set.
 */
package com.quadaren.mobiledriver.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.quadaren.mobiledriver.R;
import com.quadaren.mobiledriver.custom.ButtonPlus;
import com.quadaren.mobiledriver.custom.CustomBoldTextView;
import com.quadaren.mobiledriver.custom.EditTextPlus;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddEmergencyContact_
    extends AddEmergencyContact
    implements HasViews, OnViewChangedListener
{


    /**
     * Holds the listeners registered in init_ and is fired by every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so the registration in init_ lands in this
        // activity's notifier; the previous one is put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored; this call triggers onViewChanged, which binds fields
        // and calls init().
        setContentView(R.layout.activity_add_eme_contact);
    }

    /**
     * Lets onViewChanged look up views through the HasViews interface.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every overload fires the notifier, so any later call to setContentView rebinds the fields
     * and runs init() again.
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
     * Entry point for callers to start this screen from a Context.
     */
    public static AddEmergencyContact_.IntentBuilder_ intent(Context context) {
        return new AddEmergencyContact_.IntentBuilder_(context);
    }

    /**
     * Same as the Context version but starts from a fragment, so a result goes back to that
     * fragment.
     */
    public static AddEmergencyContact_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AddEmergencyContact_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Casts fail with ClassCastException if the layout uses a different view type for one of
        // these ids.
        btnSubmit = ((ButtonPlus) hasViews.internalFindViewById(R.id.btnSubmit));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        etContactName = ((EditTextPlus) hasViews.internalFindViewById(R.id.etContactName));
        etContactNo = ((EditTextPlus) hasViews.internalFindViewById(R.id.etContactNo));
        etRelation = ((EditTextPlus) hasViews.internalFindViewById(R.id.etRelation));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        txtTitle = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtTitle));
        // The click is wired only when the button exists in the layout; otherwise the submit
        // action has no trigger.
        View view_btnSubmit = hasViews.internalFindViewById(R.id.btnSubmit);
        if (view_btnSubmit!= null) {
            view_btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnSubmit();
                }
            });
        }
        // Called last so that imgBack and txtTitle are already assigned.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; null means the start comes from a plain Context.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, AddEmergencyContact_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The intent is built against the fragment's host activity.
            super(fragment.getActivity(), AddEmergencyContact_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment start delivers the result to the fragment; an Activity start uses the
            // stored options; any other Context can only start the screen without waiting for a
            // result.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned so the caller can chain a transition after the start.
            return new PostActivityStarter(context);
        }

    }

}
