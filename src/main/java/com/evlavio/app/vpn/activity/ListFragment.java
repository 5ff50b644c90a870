/*
 * Shows the servers of one country as a list inside MainActivity. Once its view exists, it
 * registers a listener with MainActivity. onupdate(country) queries the database for that country
 * and rebuilds the adapter, while onupdateList asks the current adapter to redraw. Tapping a
 * server hands it to MainActivity.startFromList and then calls displayMain, and each rebuild also
 * passes the new list to getIpInfo.
 */
package com.evlavio.app.vpn.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evlavio.app.vpn.App;
import com.evlavio.app.vpn.R;
import com.evlavio.app.vpn.adapter.ServerListAdapter;
import com.evlavio.app.vpn.model.Server;

import java.util.List;

/**
 * Fragment represents server list tab on Main screen.
 */

public class ListFragment extends Fragment {

    private ListView listView;
    /**
     * Stays null until buildList runs; initControl checks this to decide whether to call
     * displayMain.
     */
    List<Server> serverList = null;
    private ServerListAdapter serverListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initControl(view);
    }

    /**
     * Creates the fragment with num stored in its arguments under "someInt".
     */
    public static ListFragment newInstance(int num) {
        ListFragment f = new ListFragment();

        // Supply some input arguments
        Bundle args = new Bundle();
        args.putInt("someInt", num);
        f.setArguments(args);

        return f;
    }

    private void initControl(View v) {
        listView = v.findViewById(R.id.list);
        ((MainActivity) getActivity()).setFragmentRefreshListenerfree(new MainActivity.FragmentRefreshListenerList() {
            @Override
            public void onupdate(String country) {
                buildList(country);
            }

            @Override
            public void onupdateList() {
                notifiedChange();
            }
        });

        // If no list has been built yet, MainActivity.displayMain is called as soon as the view is
        // set up.
        if (serverList == null)
            ((MainActivity) getActivity()).displayMain();
    }

    /**
     * Method to build list view with servers depending on selected country.
     * @param country String represents country code like UK, US etc.
     */
    private void buildList(String country) {
        // Upper-casing lets a code such as "us" match "US" in the query.
        List<Server> serverList = App.getInstance().dbHelper.getServersByCountryCode(country.toUpperCase());
        serverListAdapter = new ServerListAdapter(getActivity(), serverList);
        this.serverList = serverList;
        listView.setAdapter(serverListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Reads from the list captured in this call, which is the same list the adapter
                // shows.
                Server item = serverList.get(position);
                ((MainActivity) getActivity()).startFromList(item);
                ((MainActivity) getActivity()).displayMain();
            }
        });

        ((MainActivity) getActivity()).getIpInfo(serverList);
    }

    private void notifiedChange() {
        // serverListAdapter is assigned only in buildList, so onupdateList expects a list to have
        // been built first.
        serverListAdapter.notifyDataSetChanged();
    }

}
