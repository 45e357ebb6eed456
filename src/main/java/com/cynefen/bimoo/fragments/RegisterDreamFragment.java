/*
 * Registration step in which the user picks from preset dream imageries, each carrying points for
 * adventure, cultural, social and relaxation. updateDreamExperience sums the points of the
 * selected imageries per experience when Next is tapped or state is saved. When the top experience
 * beats another by more than 2, it is set on the current account, which is marked dirty. The host
 * activity must implement RegisterDreamCallback; it receives the step title and prompt on attach
 * and after a restore, and is told when the step is done.
 */
package com.cynefen.bimoo.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.adapter.DreamImageryAdapter;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.DreamImagery;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Registration fragment for asking the user what
 * kind of dream is this user hoping to experience.
 */
public class RegisterDreamFragment extends EventBusListFragment {
    private RegisterDreamCallback callbacks;

    private DreamImagery[] imageries;

    public static RegisterDreamFragment newInstance() {
        return new RegisterDreamFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageries = DreamImagery.getPresets();

        try {
            ListAdapter adapter = new DreamImageryAdapter(getActivity(), imageries);

            setListAdapter(adapter);
        }
        catch (NullPointerException e) {
            Crashlytics.logException(e);
        }

        // A retained instance survives activity recreation, so onCreate and this adapter setup do
        // not run again on a configuration change.
        setRetainInstance(true);

        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_dream, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_next:


                // The experience is written before the host is told, so the account already
                // carries it when the next step begins.
                updateDreamExperience();

                callbacks.onDreamStepDone();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_register_next, menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Choices are also applied to the account whenever state is saved, not only when Next is
        // tapped.
        updateDreamExperience();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            imageries = DreamImagery.getPresets();

            if (callbacks != null) {
                showPrompt();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            callbacks = (RegisterDreamCallback) activity;

            // The prompt is sent as soon as the host is known, after super.onAttach so that
            // getResources works.
            showPrompt();
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Callbacks interface");
        }
    }

    private void showPrompt() {
        Resources resources = getResources();
        callbacks.onStepShown(
                resources.getString(R.string.dream_fragment_title),
                resources.getString(R.string.dream_prompt));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    private void updateDreamExperience() {
        int adventuresPoints = 0;
        int culturalPoints = 0;
        int socialPoints = 0;
        int relaxationPoints = 0;

        for (DreamImagery imagery : imageries) {
            if (imagery.isSelected()) {
                adventuresPoints += imagery.getAdventure();
                culturalPoints += imagery.getCultural();
                socialPoints += imagery.getSocial();
                relaxationPoints += imagery.getRelaxation();
            }
        }

        // totalPoints ends up as the largest of the four sums; when nothing is selected, every sum
        // is 0 and the account is left unchanged.
        int totalPoints = Math.max(adventuresPoints, relaxationPoints);
        totalPoints = Math.max(totalPoints, socialPoints);
        totalPoints = Math.max(totalPoints, culturalPoints);

        if (totalPoints > 0) {
            Map<Account.DreamExperience, Integer> experiences = new HashMap<Account.DreamExperience, Integer>();

            experiences.put(Account.DreamExperience.ADVENTURE, adventuresPoints);
            experiences.put(Account.DreamExperience.CULTURAL, culturalPoints);
            experiences.put(Account.DreamExperience.RELAXATION, relaxationPoints);
            experiences.put(Account.DreamExperience.SOCIAL, socialPoints);

            List<Map.Entry<Account.DreamExperience, Integer>> list = sortExperiences(experiences);

            // The entry at index 3, the last of the four sorted entries, is taken as the top
            // score.
            int topScore = list.get(3).getValue();

            //If no score differs from the top one by more than 2, don't set any experience
            boolean hasExperience = Math.max(
                    Math.max(
                            Math.abs(topScore - list.get(2).getValue()),
                            Math.abs(topScore - list.get(1).getValue())),
                    Math.abs(topScore - list.get(0).getValue())) > 2;

            if (hasExperience) {
                Account me = Account.getCurrent();

                me.setDreamExperience(list.get(3).getKey());
                me.setDirty(true);
            }
        }
    }

    private List<Map.Entry<Account.DreamExperience, Integer>> sortExperiences(final Map<Account.DreamExperience, Integer> experiences) {
        // Sorting a copy of the entries leaves the map untouched; DreamExperienceComparator
        // decides the order.
        List<Map.Entry<Account.DreamExperience, Integer>> list = new LinkedList(experiences.entrySet());

        Collections.sort(list, new DreamExperienceComparator(this));

        return list;
    }
}
