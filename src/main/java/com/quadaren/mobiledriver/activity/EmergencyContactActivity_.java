/*
 * Subclass that binds the views of EmergencyContactActivity, then calls its init, and offers a
 * builder for intents that open this screen. During onCreate its own notifier is installed as the
 * current one, so the registration in init_ lands on it. setContentView then triggers
 * onViewChanged, which looks up each view by id, attaches the add-button click and finally calls
 * init. All three setContentView overloads notify, so the views are rebound whichever form is
 * used.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quadaren.mobiledriver.R;
import com.quadaren.mobiledriver.custom.CustomBoldTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmergencyContactActivity_ extends EmergencyContactActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in before super.onCreate and restored right after, so listeners registered
        // during creation go to this activity's notifier and not to an outer one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored; the notification still reaches this
        // activity because setContentView calls its own field directly.
        setContentView(R.layout.activity_emergency_contact);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier resolve view ids within this activity's own view hierarchy.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static EmergencyContactActivity_.IntentBuilder_ intent(Context context) {
        return new EmergencyContactActivity_.IntentBuilder_(context);
    }

    public static EmergencyContactActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new EmergencyContactActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        fabAddContact = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fabAddContact));
        imgBack = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        txtTitle = ((CustomBoldTextView) hasViews.internalFindViewById(R.id.txtTitle));
        tool_bar = ((Toolbar) hasViews.internalFindViewById(R.id.tool_bar));
        rvContact = ((RecyclerView) hasViews.internalFindViewById(R.id.rvContact));
        // Guarded so a layout without the button does not fail here; the listener only forwards
        // the tap to fabAddContact.
        if (fabAddContact != null) {
            fabAddContact.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EmergencyContactActivity_.this.fabAddContact();
                }

            }
            );
        }
        // Called last so that every field init touches (title, back button, list) is already
        // assigned.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EmergencyContactActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; when present, the started activity is launched
         * from the fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EmergencyContactActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for building the intent.
            super(fragment.getActivity(), EmergencyContactActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment launches go first; otherwise an Activity context starts for a result with
            // any stored options, and any other context can only start the screen normally,
            // dropping requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
