/*
 * Registration step that collects a parish, trip start and end dates, and shows a policy agreement
 * text with terms and privacy links. The date buttons open DatePickerFragment through
 * showDatePicker, and the spinner and date listeners are each built with this fragment, next to
 * the package-visible fields startDate, endDate and parishIndex. Next checks the dates with
 * DateHelper.isWithinMonth, then writes the parish, a pending status and the dates to the current
 * account and tells the host. Dates and parish index go into the saved state and are put back on
 * the buttons and spinner. Web deep-link events open with an ACTION_VIEW intent.
 */
package com.cynefen.bimoo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.adapter.StringSpinnerAdapter;
import com.cynefen.bimoo.events.DeepLinkEvent;
import com.cynefen.bimoo.helpers.CroutonHelper;
import com.cynefen.bimoo.helpers.DateHelper;
import com.cynefen.bimoo.jobs.AppConfig;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.view.FontButton;
import com.cynefen.bimoo.view.LinkableTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Registration fragment for collecting basic information about
 * user's trip, such as length of stay and
 * most likely parish of residence.
 */
public class RegisterTripDetailsFragment extends EventBusFragment {
    private Spinner parishSpinner;
    FontButton tripStartButton;
    FontButton tripEndButton;

    /**
     * Spinner position of the chosen parish; Next stores Account.Parish.fromCode(parishIndex + 1),
     * so position 0 becomes code 1.
     */
    int parishIndex;

    Date startDate;
    Date endDate;

    private RegisterTripDetailsCallback callbacks;

    public static RegisterTripDetailsFragment newInstance() {
        return new RegisterTripDetailsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps the dates and parish index across activity recreation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_trip_details, container, false);

        parishSpinner = (Spinner) rootView.findViewById(R.id.parish);
        tripStartButton = (FontButton) rootView.findViewById(R.id.tripStart);
        tripEndButton = (FontButton) rootView.findViewById(R.id.tripEnd);
        LinkableTextView policyAgreementTextView = (LinkableTextView) rootView.findViewById(R.id.policyAgreement);

        setupParishSpinner();

        tripStartButton.setOnClickListener(new TripStartDateClickListener(this));
        tripEndButton.setOnClickListener(new TripEndDateClickListener(this));

        String apiRootUrl = AppConfig.getApiRootUrl();
        // Both link strings are formatted with the API root URL, so they follow whatever AppConfig
        // returns.
        String privacyUrl = String.format(getResources().getString(R.string.privacy_html), apiRootUrl);
        String termsUrl = String.format(getResources().getString(R.string.terms_html), apiRootUrl);

        // The terms link is passed before the privacy link, matching the placeholder order of the
        // policy_agreement format.
        String policyText = String.format(getResources().getString(R.string.policy_agreement), termsUrl, privacyUrl);
        policyAgreementTextView.setLinkText(policyText);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_next:

                // When the check fails, only an alert is shown; the account and the host are left
                // untouched.
                if (!DateHelper.isWithinMonth(startDate, endDate)) {
                    CroutonHelper.showAlert(getActivity(), R.string.invalid_schedule);
                }
                else {
                    Account me = Account.getCurrent();

                    me.setParish(Account.Parish.fromCode(parishIndex + 1));
                    me.setRegistrationStatus(Account.RegistrationStatus.PENDING);
                    me.setStartDate(startDate);
                    me.setEndDate(endDate);
                    // After these writes the account is marked not dirty.
                    me.setDirty(false);

                    callbacks.onTripDetailsStepDone();
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_register_trip_details, menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys written here must match those read back in onActivityCreated.
        outState.putInt("index", parishIndex);
        outState.putSerializable("start_date", startDate);
        outState.putSerializable("end_date", endDate);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // A date that was null when saved comes back null, and its button keeps its current
            // text.
            startDate = (Date) savedInstanceState.getSerializable("start_date");
            endDate = (Date) savedInstanceState.getSerializable("end_date");

            if (startDate != null) {
                tripStartButton.setText(DateHelper.formatMediumDate(startDate));
            }

            if (endDate != null) {
                tripEndButton.setText(DateHelper.formatMediumDate(endDate));
            }

            parishIndex = savedInstanceState.getInt("index");
            // Restoring the index replaces the hint selection made by setupParishSpinner during
            // onCreateView.
            parishSpinner.setSelection(parishIndex);

            if (callbacks != null) {
                showPrompt();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            callbacks = (RegisterTripDetailsCallback) activity;

            showPrompt();
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Callbacks interface");
        }
    }

    private void showPrompt() {
        Resources resources = getResources();
        callbacks.onStepShown(
                resources.getString(R.string.trip_details_fragment_title),
                resources.getString(R.string.trip_details_prompt));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    public void onEventMainThread(DeepLinkEvent event) {
        // Only web URLs are handled; any other deep link is ignored.
        if (event.isWebUrl()) {
            Intent i = new Intent(Intent.ACTION_VIEW, event.getUri());

            startActivity(i);
        }
    }

    private void setupParishSpinner() {
        String openingLabel = getResources().getString(R.string.parish_hint);
        List<String> parishes = new ArrayList<String>();
        List<String> capitals = new ArrayList<String>();

        parishes.addAll(Arrays.asList(getResources().getStringArray(R.array.parishes)));
        // The hint label is added after every parish entry, and the capitals list gets no matching
        // entry.
        parishes.add(openingLabel);

        capitals.addAll(Arrays.asList(getResources().getStringArray(R.array.capitals)));

        try {
            StringSpinnerAdapter adapter = new StringSpinnerAdapter(
                    getActivity(),
                    android.R.layout.simple_spinner_item,
                    parishes,
                    capitals);

            adapter.setDropDownViewResource(R.layout.spinner_two_column_dropdown_item);
            parishSpinner.setAdapter(adapter);
            // The hint's position comes from adapter.getCount().
            parishSpinner.setSelection(adapter.getCount()); //display hint
        }
        catch (NullPointerException e) {
            Crashlytics.logException(e);
        }

        // The listener is attached after the initial hint selection is made.
        parishSpinner.setOnItemSelectedListener(new TripSpinnerSelectListener(this));
    }

    void showDatePicker(Button displayButton, DateSelectionListener listener) {
        DatePickerFragment fragment = new DatePickerFragment();

        // The picker gets the button that shows the chosen date and the listener that receives it.
        fragment.setDateButton(displayButton);
        fragment.setDateSelectionListener(listener);

        try {
            // If getActivity returns null, the NullPointerException is logged to Crashlytics and
            // no picker is shown.
            fragment.show(getActivity().getSupportFragmentManager(), "datePicker");
        }
        catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }
}
