/*
 * Shows a two-column grid of English frames: ten bundled drawables first, then any frames listed
 * in a JSON file found through the Parse backend. onCreateView builds frames and localModel, gives
 * them to FrameAdapter, and starts loadEnglishFrame. That method finds the file URL and passes it
 * to requestFramesJson, which appends FrameModel entries to the same frames list. When the adapter
 * reports a choice through call, the fragment stores it in FrameActivity's static fields and
 * replaces its host with PreviewActivity.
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
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.FrameAdapter;
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.MyApplication;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnglishFragment extends Fragment implements EnglishCallBack {

    RecyclerView recyclerView;

    /**
     * Raw list that holds Integer drawable ids at positions 0 to 9 and, once the download
     * succeeds, FrameModel objects after them.
     */
    ArrayList frames =new ArrayList<>();

    private FrameAdapter adapter;

    /**
     * Ten entries in the same order as the drawable ids, so index i pairs with index i in frames.
     */
    private ArrayList<LocalFrameModel> localModel =new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_english,container,false);
        // Rebuilt on each view creation, so the adapter below always starts from the ten bundled
        // frames.
        frames =new ArrayList<Integer>();
        localModel =new ArrayList<>();
        frames.add(R.drawable.fxa);
        frames.add(R.drawable.fxb);
        frames.add(R.drawable.fxc);
        frames.add(R.drawable.fxd);
        frames.add(R.drawable.fxe);
        frames.add(R.drawable.fxf);
        frames.add(R.drawable.fxg);
        frames.add(R.drawable.fxh);
        frames.add(R.drawable.fxi);
        frames.add(R.drawable.fxj);


        localModel.add(new LocalFrameModel(76, 166, 235, 215));
        localModel.add(new LocalFrameModel( 57, 256,  231, 233));
        localModel.add(new LocalFrameModel( 62,  85,  269, 266));
        localModel.add(new LocalFrameModel( 275,  71,  255, 240));
        localModel.add(new LocalFrameModel( 271,  78,  282, 267));
        localModel.add(new LocalFrameModel( 277,  71,  272, 252));
        localModel.add(new LocalFrameModel( 259,  65,  284, 274));
        localModel.add(new LocalFrameModel( 299,  54,  246, 234));
        localModel.add(new LocalFrameModel( 80,  82,  295, 277));
        localModel.add(new LocalFrameModel( 294,  233,  266, 245));




        recyclerView=view.findViewById(R.id.recyclerView);

        // Two columns; remote frames show up after the ten bundled ones because they are appended
        // to the end of the same list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        adapter=new FrameAdapter(getLayoutInflater(),frames,localModel,this);

        recyclerView.setAdapter(adapter);

        Log.e("Created","Fragment");

        loadEnglishFrame(getContext());

        return view;
    }




    /**
     * Queries the first AppXML row with the English refCode and fetches only jsonFile and
     * jsonChangeTag. Errors passed to the callback are ignored. The catch below sees only
     * exceptions thrown while starting the query, not network failures.
     */
    private void loadEnglishFrame(final Context context) {

        try {
            ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("AppXML");
            parseQuery.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            parseQuery.whereEqualTo("refCode", FrameActivity.ENGLISH_FRAME);
            parseQuery.getFirstInBackground((object, e) -> {
                if (e == null) {
                    try {
                        final ParseFile file = (ParseFile) object.get("jsonFile");
                        Log.e("change tag", object.get("jsonChangeTag") + "");
                        // The change tag is only logged, so the JSON is fetched again every time
                        // the view is created.
                        requestFramesJson(file.getUrl());
                        Log.e("url", file.getUrl());
                    } catch (IllegalStateException ill) {
                        ill.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses imageUrl plus a frames array. Each entry's URL is imageUrl + image joined as is, and
     * only subFrames[0] supplies its x, y, width and height. An empty subFrames array throws
     * JSONException and stops the loop.
     */
    private void requestFramesJson(final String downloadUrl) {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, downloadUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String baseUrl = response.getString("imageUrl");
                    JSONArray jsonArray = response.getJSONArray("frames");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObjResult = jsonArray.getJSONObject(i);
                        String imagePath = jsonObjResult.getString("image");
                        JSONArray subFrames = jsonObjResult.getJSONArray("subFrames");
                        JSONObject subFrame = subFrames.getJSONObject(0);
                        int x = subFrame.getInt("x");
                        int y = subFrame.getInt("y");
                        int width = subFrame.getInt("width");
                        int height = subFrame.getInt("height");


                        // Appended after the bundled ids, so the first downloaded frame sits at
                        // position 10.
                        frames.add(new FrameModel(baseUrl + imagePath, x, y, width, height));
                        Log.e("x", x + "");

                    }


                    // When a JSONException ends the loop early, the catch below shows the frames
                    // already added.
                    adapter.notifyDataSetChanged();


                } catch (JSONException e) {
                    Log.e("Error", "" + e.getMessage());
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Queued on the app-wide Volley queue; by default Volley delivers the response on the main
        // thread, where notifyDataSetChanged belongs.
        MyApplication.getInstance().addToRequestQueue(req);

    }

    /**
     * Writes the selection and FRAMEMODE = 1 into FrameActivity's statics before starting
     * PreviewActivity, so they are already set when that activity is created. Finishing the host
     * means Back from the preview does not return to this grid.
     */
    @Override
    public void call(FrameData frameData) {
        FrameActivity.FrameImage=frameData;
        FrameActivity.FRAMEMODE=1;
        Intent intent=new Intent(getActivity(), PreviewActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();

    }
}
