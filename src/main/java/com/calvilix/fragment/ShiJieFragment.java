/*
 * Shows a menu of five rows and opens a different activity for whichever row is tapped.
 * onCreateView inflates the layout, looks up each row and then makes this fragment the one click
 * listener for all of them, so onClick chooses the target activity by the clicked view's id.
 */
package com.calvilix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvilix.activity.FriendActivity;
import com.calvilix.activity.MyFenceActivity;
import com.calvilix.activity.MyReViewActivity;
import com.calvilix.activity.MyShareActivity;
import com.calvilix.activity.SuiShouPaiActivity;
import com.calvilix.yingsu.R;

public class ShiJieFragment extends Basefragment implements View.OnClickListener {
    private LinearLayout friend;
    private LinearLayout myshare;
    private LinearLayout myfence;
    private LinearLayout myreview;
    private LinearLayout mypicture;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated with no parent and is not attached here; the fragment manager adds
        // the returned view to its container.
        view = inflater.inflate(R.layout.fragment_shijie, null, false);
        friend = (LinearLayout) view.findViewById(R.id.shijie_linear_friend);
        myshare = (LinearLayout) view.findViewById(R.id.shijie_linear_myshare);
        myfence = (LinearLayout) view.findViewById(R.id.shijie_linear_fence);
        myreview = (LinearLayout) view.findViewById(R.id.shijie_linear_review);
        mypicture = (LinearLayout) view.findViewById(R.id.shijie_linear_suishoupai);
        findViewById();
        // Has to run after the row lookups above, because it calls setOnClickListener on those
        // fields and they are null until the lookups run.
        setListenner();
        return view;
    }

    private void findViewById() {
    }

    private void setListenner() {
        friend.setOnClickListener(this);
        myshare.setOnClickListener(this);
        myfence.setOnClickListener(this);
        myreview.setOnClickListener(this);
        mypicture.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case opens one activity using the host activity as the Intent's context. An id that
        // matches none of the five rows falls to default, which does nothing.
        switch (v.getId()) {
            case R.id.shijie_linear_friend:
                intent = new Intent(getActivity(), FriendActivity.class);
                startActivity(intent);

                break;

            case R.id.shijie_linear_fence:
                intent = new Intent(getActivity(), MyFenceActivity.class);
                startActivity(intent);

                break;

            case R.id.shijie_linear_myshare:
                intent = new Intent(getActivity(), MyShareActivity.class);
                startActivity(intent);

                break;

            case R.id.shijie_linear_review:
                intent = new Intent(getActivity(), MyReViewActivity.class);
                startActivity(intent);

                break;
            case R.id.shijie_linear_suishoupai:
                intent = new Intent(getActivity(), SuiShouPaiActivity.class);
                startActivity(intent);

                break;

            default:
                break;
        }
    }



}
