/*
 * Subclass that binds LoginActivity's views and click handlers and offers an intent builder for
 * starting the screen. onCreate makes its own OnViewChangedNotifier current while super.onCreate
 * runs, then restores the previous one, then sets the layout. Each setContentView override fires
 * notifyViewChanged, which calls onViewChanged. onViewChanged looks up the views, attaches click
 * listeners and finally runs init.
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity on whichever notifier is current, so swapping ours in
        // first makes it our listener. Restoring the previous notifier afterwards keeps later
        // registrations off ours.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout through the override triggers onViewChanged, which binds the fields
        // before init runs.
        setContentView(R.layout.activity_login);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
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

    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id. Each listener below is attached
        // only when its view was found. txtSignUp and txtForgot stay local because only their
        // listeners are needed.
        rlLogo = hasViews.internalFindViewById(R.id.rlLogo);
        edtMobile = hasViews.internalFindViewById(R.id.edtMobile);
        edtPassword = hasViews.internalFindViewById(R.id.edtPassword);
        txtLogin = hasViews.internalFindViewById(R.id.txtLogin);
        txtDevice = hasViews.internalFindViewById(R.id.txtDevice);
        txtForgotPassword = hasViews.internalFindViewById(R.id.txtForgotPassword);
        View txtSignUp = hasViews.internalFindViewById(R.id.txtSignUp);
        View txtForgot = hasViews.internalFindViewById(R.id.txtForgot);
        if (txtLogin!= null) {
            txtLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.txtLogin();
                }
            }
            );
        }
        if (txtForgotPassword!= null) {
            txtForgotPassword.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.txtForgotPassword();
                }
            }
            );
        }
        if (txtSignUp!= null) {
            txtSignUp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.txtSignUp();
                }
            }
            );
        }
        if (txtForgot!= null) {
            txtForgot.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.txtForgot();
                }
            }
            );
        }
        // Called last, so every field init touches is already assigned. It runs again on each
        // later setContentView call.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment, so results return to
         * the fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * With a fragment, the fragment starts the activity for a result. With an Activity
         * context, ActivityCompat starts it and passes lastOptions. Any other context gets a plain
         * startActivity, where requestCode is ignored and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
