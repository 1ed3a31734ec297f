/*
 * Shows either the terms of use or the privacy policy in a WebView, picked by the type string that
 * newInstance stores in the fragment's arguments. Close-button clicks reach the host through
 * TermsAndConditionListener, but only when the host implements that interface, and the reference
 * is held only between attach and detach.
 */
package com.lanvatro.sky.ui.login;

import static com.lanvatro.sky.data.TranslationRepositoryKt.translate;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanvatro.sky.R;
import com.lanvatro.sky.data.network.ApiService;

public class TermsAndConditionFragment extends Fragment {
	public static String TYPE_TERMS = "type_terms";
	public static String TYPE_PRIVACY = "type_privacy";

	/**
	 * Argument key under which newInstance stores the document type; onViewCreated reads it back
	 * with an empty-string default.
	 */
	static String EXTRA_TYPE = "extra_type";
	private TermsAndConditionListener termsAndConditionListener;

	public TermsAndConditionFragment() {
		super(R.layout.terms_and_conditions_layout);
	}

	public static TermsAndConditionFragment newInstance(String type) {
		TermsAndConditionFragment fragment = new TermsAndConditionFragment();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_TYPE, type);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Keeps the host as listener only when it implements TermsAndConditionListener; otherwise
	 * close clicks do nothing.
	 */
	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		if (context != null && context instanceof TermsAndConditionListener) {
			termsAndConditionListener = (TermsAndConditionListener) context;
		}
	}

	/**
	 * Clearing the reference means a detached fragment no longer holds or calls back into its
	 * former host.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		termsAndConditionListener = null;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

		WebView webView = view.findViewById(R.id.terms_web_view);
		ImageView closeButton = view.findViewById(R.id.closeFragmentButton);
		TextView titleTextView = view.findViewById(R.id.titleTextView);


		closeButton.setOnClickListener(view1 -> {
			if (termsAndConditionListener != null) {
				termsAndConditionListener.closeFragment();
			}
		});

		// The fragment expects to be built through newInstance so arguments exist; a type matching
		// neither constant leaves the WebView empty and the title untouched.
		String type = getArguments().getString(EXTRA_TYPE, "");

		if (type.equals(TYPE_TERMS)) {
			webView.loadUrl(ApiService.atApiHost("https://legal.example/app/terms_of_use.html"));
			titleTextView.setText(translate("terms_of_use_title"));
		} else if (type.equals(TYPE_PRIVACY)) {
			webView.loadUrl(ApiService.atApiHost("https://legal.example/app/privacy_policy.html"));
			titleTextView.setText(translate("privacy_policy_title"));
		}
	}
}
