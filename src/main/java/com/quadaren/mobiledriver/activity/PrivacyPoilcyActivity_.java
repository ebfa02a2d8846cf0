/*
 * Builds the policy screen and binds it in a fixed order. onCreate makes this instance's notifier
 * current, registers on it, runs super.onCreate, restores the previous notifier and sets the
 * layout. The notification from setContentView reaches onViewChanged, which looks up the text
 * view, hooks both buttons and then calls init. IntentBuilder_ starts this class from a Context or
 * a Fragment.
 */
package com.quadaren.mobiledriver.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.quadaren.mobiledriver.R;
import com.quadaren.mobiledriver.custom.CustomTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the views from activity_privacy_policy and wires the accept and reject clicks before init runs.
 */
public final class PrivacyPoilcyActivity_
    extends PrivacyPoilcyActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier it displaces, so it can be restored once
        // super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration has to come before setContentView, since otherwise the notification would
        // reach no listener and nothing would be bound.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which binds the views and then runs init.
        setContentView(R.layout.activity_privacy_policy);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast at each call site in onViewChanged fixes the returned view type.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so replacing the content by any route binds the views and runs
        // init again.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // txtPrivacyPolicy is bound before init runs, and init writes the policy text into it.
        txtPrivacyPolicy = ((CustomTextView) hasViews.internalFindViewById(R.id.txtPrivacyPolicy));
        // Each button gets a listener only if its id is in the layout; a missing one stays inert
        // without any error.
        View view_txtApply = hasViews.internalFindViewById(R.id.txtApply);
        if (view_txtApply!= null) {
            view_txtApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txtApply();
                }
            });
        }
        View view_txtReject = hasViews.internalFindViewById(R.id.txtReject);
        if (view_txtReject!= null) {
            view_txtReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txtReject();
                }
            });
        }
        // init runs last, once every view and listener is in place.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, PrivacyPoilcyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() must be non-null, so the fragment has to be attached when the builder
            // is made.
            super(fragment.getActivity(), PrivacyPoilcyActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            return new PostActivityStarter(context);
        }

    }

}
