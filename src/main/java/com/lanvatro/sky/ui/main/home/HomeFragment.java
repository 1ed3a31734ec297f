/*
 * Home screen fragment that inflates a data-bound layout and binds itself and two view models to
 * it. It reacts to LiveData for the version footer, the badge for unsent flight logs and requests
 * for a version check. The layout calls the public open and create methods through data binding.
 * These forward to the host activity only when it implements HomeFragmentListener, which is
 * captured in onAttach and cleared in onDetach. The footer is rebuilt from three LiveData values
 * whenever any of them changes, and it becomes a tappable link to the update dialog only for an
 * update that is not required.
 */
package com.lanvatro.sky.ui.main.home;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lanvatro.sky.R;
import com.lanvatro.sky.data.model.SkyAppVersionResponse;
import com.lanvatro.sky.databinding.ContentMainActivityBinding;
import com.lanvatro.sky.services.UpdateVersionManager;
import com.lanvatro.sky.ui.cameratest.CameraTestActivity;
import com.lanvatro.sky.ui.main.MainViewModel;
import com.lanvatro.sky.utils.NetworkUtils;

import timber.log.Timber;

public class HomeFragment extends Fragment {

    private ContentMainActivityBinding homeFragmentBinding;
    private HomeViewModel homeViewModel;
    private MainViewModel mainViewModel;

    private HomeFragmentListener homeFragmentListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding lives as long as the view, and every observer below reaches views through
        // it.
        homeFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.content_main_activity, container, false);

        return homeFragmentBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("HomeFragment");

        // HomeViewModel is scoped to this fragment, while MainViewModel is scoped to the activity
        // and shared with it.
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);

        homeFragmentBinding.setHomeFragment(this);
        // Setting a lifecycle owner lets binding expressions observe LiveData and stop when the
        // view is destroyed.
        homeFragmentBinding.setLifecycleOwner(getViewLifecycleOwner());
        homeFragmentBinding.setHomeViewModel(homeViewModel);
        observeVersionFooter();
        homeFragmentBinding.openCameraTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraTestActivity.start(requireContext());
            }
        });

        homeFragmentBinding.setMainViewModel(mainViewModel);
        // Each emission hides the gallery button.
        mainViewModel.isAgroUserLiveData().observe(getViewLifecycleOwner(), isAgroUser-> {
            homeFragmentBinding.galleryButton.setVisibility(View.GONE);
        });
        // A request from the activity-scoped model starts the fetch here. The result comes back
        // through getLatestSkyAppVersion, which observeVersionFooter watches.
        mainViewModel.getRequestLatestVersionCheck().observe(getViewLifecycleOwner(), aVoid -> {
            homeViewModel.fetchLatestSkyAppVersion();
        });

        NetworkUtils.checkConnectivity();

        // A null or zero count hides the badge, and a count of 3 shows it with the text "3".
        homeViewModel.getNotSentFlightLogsLiveData().observe(getViewLifecycleOwner(), notSentLogsCount -> {
            if (notSentLogsCount == null || notSentLogsCount == 0) {
                homeFragmentBinding.badgeTextView.setVisibility(View.GONE);
            } else {
                homeFragmentBinding.badgeTextView.setVisibility(View.VISIBLE);
                homeFragmentBinding.badgeTextView.setText(notSentLogsCount + "");
            }
        });
    }

    /**
     * All three sources call the same method, which reads all three current values. The footer is
     * therefore correct whatever order the values arrive in.
     */
    private void observeVersionFooter() {
        homeViewModel.getCurrentVersion().observe(getViewLifecycleOwner(), v -> updateVersionFooter());
        homeViewModel.getLatestVersionText().observe(getViewLifecycleOwner(), v -> updateVersionFooter());
        homeViewModel.getLatestSkyAppVersion().observe(getViewLifecycleOwner(), v -> updateVersionFooter());
    }

    private void updateVersionFooter() {
        String currentVersion = homeViewModel.getCurrentVersion().getValue();
        String latestVersionText = homeViewModel.getLatestVersionText().getValue();
        SkyAppVersionResponse latestSkyAppVersionResponse = homeViewModel.getLatestSkyAppVersion().getValue();
        // Null values become empty strings, so the concatenation and the prefix check below never
        // see null.
        String safeCurrentVersion = currentVersion == null ? "" : currentVersion;
        String safeLatestVersionText = latestVersionText == null ? "" : latestVersionText;
        // With no latest-version text only the current version shows. Clearing the movement method
        // drops any link handling left from an earlier render.
        if (safeLatestVersionText.isEmpty()) {
            homeFragmentBinding.versionText.setText(safeCurrentVersion);
            homeFragmentBinding.versionText.setMovementMethod(null);
            return;
        }

        String footerText = safeCurrentVersion + "   " + safeLatestVersionText;
        // A link is built only when a response exists, it is not required, and the text starts
        // with that prefix. Any other case shows plain text.
        boolean canShowUpdateDialog = latestSkyAppVersionResponse != null
                && !latestSkyAppVersionResponse.getRequired()
                && safeLatestVersionText.startsWith("New version available");

        if (!canShowUpdateDialog) {
            homeFragmentBinding.versionText.setText(footerText);
            homeFragmentBinding.versionText.setMovementMethod(null);
            return;
        }

        // With a 5-character current version, the three spaces put the latest text at index 8. The
        // span then covers index 8 up to 8 plus that text's length.
        int start = footerText.indexOf(safeLatestVersionText);
        int end = start + safeLatestVersionText.length();
        SpannableString spannableFooterText = new SpannableString(footerText);
        spannableFooterText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The value is read again at tap time because it may have changed since the span
                // was built. The dialog is skipped if the value is now null or required.
                SkyAppVersionResponse latestVersionAtClick = homeViewModel.getLatestSkyAppVersion().getValue();
                if (latestVersionAtClick != null && !latestVersionAtClick.getRequired()) {
                    UpdateVersionManager.Companion.getInstance().showUserDialogAboutUpdate(latestVersionAtClick);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(requireContext(), R.color.color_poi_selected));
            }
        }, start, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        homeFragmentBinding.versionText.setText(spannableFooterText);
        homeFragmentBinding.versionText.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight colour of 0 is transparent, so a tap does not flash a background behind the
        // link.
        homeFragmentBinding.versionText.setHighlightColor(0);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the host does not implement the listener, the field stays null and the forwarding
        // methods do nothing.
        if (context instanceof HomeFragmentListener) {
            homeFragmentListener = (HomeFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        homeFragmentListener = null;
    }

    public void openMapsDownload(View view) {
        if (homeFragmentListener != null) {
            homeFragmentListener.openOfflineMaps();
        }
    }

    public void openGallery(View view) {
        if (homeFragmentListener != null) {
            homeFragmentListener.openGallery();
        }
    }

    public void openSettingDrawer(View view) {
        // Needs an attached activity whose layout contains drawer_layout, or this throws a
        // NullPointerException.
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
    }

    public void openFPV() {

    }

    public void openMissionsList(View view) {
        if (homeFragmentListener != null) {
            homeFragmentListener.onOpenMissionsList();
        }
    }
    public void createNewMissionPlan(View view) {
        if (homeFragmentListener != null) {
            homeFragmentListener.onCreateNewMissionPlan();
        }
    }

}
