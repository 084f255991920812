/*
 * Shows a two-column grid of number frames: ten bundled drawables first, then frames listed in a
 * remote JSON file. onCreateView fills the lists and builds the adapter, then starts a Parse query
 * for the row whose refCode matches the number-frame code. That row's attached jsonFile URL is
 * fetched with Volley, and each parsed entry is appended to the same frames list before the
 * adapter is notified. When the adapter reports a pick through call, the frame is stored in static
 * fields on FrameActivity and PreviewActivity replaces the host activity.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.FrameActivity;
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.PreviewActivity;
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.NumberAdapter;
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.MyApplication;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands itself to the adapter as the EnglishCallBack that receives the chosen frame.
 */
public class NumberFragment extends Fragment implements EnglishCallBack {


    RecyclerView recyclerView;
    private NumberAdapter adapter;
    /**
     * Raw list handed to the adapter: it starts with Integer drawable IDs, and the network handler
     * appends FrameModel objects to it, so its elements are of mixed types.
     */
    ArrayList frames = new ArrayList<>();
    /**
     * Ten entries, as many as the bundled drawables and listed in the same order; remote frames
     * add nothing here, so once they arrive frames is longer than this list.
     */
    private ArrayList<LocalFrameModel> localModel = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_english, container, false);

        // New lists on each call, because onCreateView can run again for the same fragment
        // instance, and appending to the old lists would add the ten defaults twice.
        frames = new ArrayList();
        localModel = new ArrayList<>();
        frames.add(R.drawable.one);
        frames.add(R.drawable.two);
        frames.add(R.drawable.three);
        frames.add(R.drawable.four);
        frames.add(R.drawable.five);
        frames.add(R.drawable.six);
        frames.add(R.drawable.seven);
        frames.add(R.drawable.eight);
        frames.add(R.drawable.nine);
        frames.add(R.drawable.ten);

        localModel.add(new LocalFrameModel( 81, 85, 305, 290));
        localModel.add(new LocalFrameModel( 88, 80, 293, 278));
        localModel.add(new LocalFrameModel( 83, 81, 293, 278));
        localModel.add(new LocalFrameModel( 93, 92, 302, 288));
        localModel.add(new LocalFrameModel( 83, 84, 302, 288));
        localModel.add(new LocalFrameModel( 218, 107, 318, 303));
        localModel.add(new LocalFrameModel( 72, 82, 294, 280));
        localModel.add(new LocalFrameModel( 244, 71, 305, 290));

        localModel.add(new LocalFrameModel( 96, 89, 272, 259));
        localModel.add(new LocalFrameModel( 147, 59, 311, 296));
        recyclerView = v.findViewById(R.id.recyclerView);
        // Two columns, filled row by row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Gets the same frames and localModel list objects that the network handler later appends
        // to, plus this fragment as the selection callback.
        adapter = new NumberAdapter(getLayoutInflater(),frames,localModel,this);
        recyclerView.setAdapter(adapter);

        // Runs after the adapter is assigned, because the response handler calls
        // adapter.notifyDataSetChanged.
        loadNumberFrame(getContext());
        return v;
    }

    private void loadNumberFrame(final Context mContext) {
        try {
            // The outer catch sees only exceptions thrown while building or starting the query,
            // and shows a toast; the query's own result or failure arrives later in done.
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            // Only the file and the change tag are fetched, and the tag is only logged.
            query.selectKeys(Arrays.asList("jsonFile","jsonChangeTag"));
            query.whereEqualTo("refCode",FrameActivity.NUMBER_FRAME);


            query.getFirstInBackground((new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    // A failed query, including one that matches no row, makes no request, so the
                    // grid keeps only the bundled frames.
                    if (e == null) {
                        try {
                            try {
                                // If the row has no jsonFile, the cast gives null and getUrl
                                // throws; the inner catch prints it and no request is made.
                                ParseFile jsonFile = (ParseFile) object.get("jsonFile");
                                Log.e("change tag",""+object.get("jsonChangeTag"));
                                requestFramesJson(jsonFile.getUrl());
                                Log.e("url",jsonFile.getUrl());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }catch (IllegalStateException e2){

                            e2.printStackTrace();

                        }
                    }
                }
            }));
        }catch (Exception e){
            Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Expects an object with an imageUrl prefix and a frames array, and each frame's image name is
     * appended to that prefix; for example, imageUrl "base/" and image "7.png" give "base/7.png".
     */
    private void requestFramesJson(String url) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // Parsing json object response
                    // response will be a json object
                    String imageUrl = response.getString("imageUrl");
                    JSONArray frameArray = response.getJSONArray("frames");
                    // A malformed entry throws and ends the loop. Items added before it stay in
                    // frames, and the catch below shows them.
                    for(int i=0;i<frameArray.length();i++){
                        JSONObject object = frameArray.getJSONObject(i);
                        String image = object.getString("image");
                        JSONArray subFrames = object.getJSONArray("subFrames");
                        // Only the first sub-frame is read, and any further entries are ignored.
                        JSONObject subFrame = subFrames.getJSONObject(0);
                        int x = subFrame.getInt("x");
                        int y = subFrame.getInt("y");
                        int width = subFrame.getInt("width");
                        int height = subFrame.getInt("height");

                        // Appended after the ten bundled drawables, so remote frames always follow
                        // them in the list.
                        frames.add(new FrameModel(imageUrl +image,x,y,width,height));
                        Log.e("x",""+x);
                    }
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    Log.e("Error",""+e.getMessage());
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Queued on the shared queue from MyApplication, and the listeners above run when the
        // response comes back.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq);
    }


    /**
     * The selection goes into static FrameActivity.FrameImage with FRAMEMODE set to 1, and the
     * intent carries no extras.
     */
    @Override
    public void call(FrameData frameData) {

        FrameActivity.FrameImage = frameData;
        FrameActivity.FRAMEMODE = 1;
        Intent intent = new Intent(getActivity(), PreviewActivity.class);
        getActivity().startActivity(intent);
        // Finishing the host activity removes it from the back stack, so going back from the
        // preview does not return here.
        getActivity().finish();
    }
}
