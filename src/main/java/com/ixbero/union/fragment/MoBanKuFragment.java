/*
 * Loads a list of names from the template library and, when one is tapped, opens a second-level
 * screen for it. viewDidLoad shows a loading dialog and calls initList, which runs off the main
 * thread and fetches with type "0" and Const.doctorID. It then passes the reply to result_tf on
 * the UI thread. result_tf collects each data entry's OneSections string, binds the strings to the
 * list and attaches listener.
 */
package com.ixbero.union.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.adapter.KeshiAdapter;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.patient.WaikeTowMenuActivity_;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.zhenliaofragment)
public class MoBanKuFragment extends BasePagerFragment {

    DataCenter dataCenter;
    @ViewById
    ListView listview_keshi;
    KeshiAdapter adapter;
    LoadingDialog loadingDialog;
    List<String> list;
    @ViewById
    TextView add_moban;
    PatientInfo patient_info;

    @Override
    public void setTitle() {

    }

    @AfterViews
    public void viewDidLoad() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        // add_moban is hidden, so this screen only browses.
        add_moban.setVisibility(View.GONE);
        initList();

    }

    @Background
    public void initList() {
        // Read from the host intent and passed on unchanged to each screen opened from the list.
        patient_info = (PatientInfo) getActivity().getIntent().getSerializableExtra("patient_info");
        dataCenter = new DataCenter();
        // Created before the request so that result_tf and listener always find a list, even if it
        // stays empty.
        list = new ArrayList<String>();
        String result = dataCenter.introductionTemplateLibrary("0", Const.doctorID);

        result_tf(result);
    }

    @UiThread
    public void result_tf(String backInfo) {
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            String ret = jsonObject.getString("ret");
            // Only ret "0" fills the list; anything else shows a toast and leaves it empty.
            if ("0".equals(ret)) {
                JSONArray keshis = jsonObject.getJSONArray("data");
                // A missing OneSections key throws JSONException, and any entries read before it
                // stay in the list.
                for (int i = 0; i < keshis.length(); i++) {
                    JSONObject keshi = keshis.getJSONObject(i);
                    list.add(keshi.getString("OneSections"));
                }
            } else {
                Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached on every path, so the adapter is bound and the dialog dismissed even after a
        // parse error.
        adapter = new KeshiAdapter(getActivity(), list);

        listview_keshi.setAdapter(adapter);
        loadingDialog.dismiss();
        // Attached after the list is filled, so tap positions index into the same list the adapter
        // shows.
        listview_keshi.setOnItemClickListener(listener);
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int index, long id) {

            Intent intent = new Intent(getActivity(),
                    WaikeTowMenuActivity_.class);
            intent.putExtra("name", list.get(index));

            intent.putExtra("state", 0);
            intent.putExtra("patient_info", patient_info);
            // Started from the host activity, so the result goes to the activity's
            // onActivityResult and not to this fragment's.
            getActivity().startActivityForResult(intent, 0);

        }
    };

}
