/*
 * Lets the user pick a product and find restaurants for it, either by text search or on a Google
 * map. onCreate takes the application's RestaurantList and starts openMap, which adds a map
 * fragment and sets up the map when it is ready. onCreateView fills the product spinner, from the
 * application's cached ProductsList or from an asynchronous load. A long press on the map calls
 * getRestiky, which fetches nearby restaurants over REST, stores them in mRestaurants and redraws
 * the markers. The search button calls findRestiky, which opens SearchResultActivity. Markers
 * carry a restaurant uuid in their snippet, and the info window adapter and click listener use it
 * to find the restaurant in mRestaurantList or mRestaurants.
 */
package sk.brirelio.appupskuser;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import io.swagger.client.model.Card;
import io.swagger.client.model.OpeningHour;
import io.swagger.client.model.Pos;
import io.swagger.client.model.Product;
import io.swagger.client.model.Restaurant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Activities that contain this fragment must implement the
 * {@link SearchFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class SearchFragment extends BaseFragment {

    /**
     * Holds the tag for this class's log output, the error in getRestiky included.
     */
    private static final String TAG = "SearchActivity";

    /**
     * Set in onAttach from the hosting context and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * The selected Product gives the product_id for both searches. getRestiky and findRestiky
     * return early while the spinner has no selection.
     */
    private Spinner mSpinnerProducts;

    private ImageButton mSearchButton;

    /**
     * Holds the search query. Searches run only when the trimmed text is longer than two
     * characters: "ab" does nothing, "abc" searches.
     */
    private EditText mSearchText;

    /**
     * Assigned in onMapReady. getRestiky and openLocation use it directly, so they need the map to
     * be ready first.
     */
    private GoogleMap mMap;

    /**
     * Last position given by the map's my-location listener, or null before the first update. A
     * map long press moves this object to the pressed point. It is the origin for marker distances
     * and is passed to findRestiky.
     */
    private Location mLocation;

    /**
     * Camera target that getRestiky sets when a request starts and uses again once the response
     * arrives.
     */
    private LatLng mPosition;

    /**
     * Restaurant preselected in the application, or null. When it is non-null the map opens on
     * this restaurant instead of the default point, and the snippet lookups check it before
     * mRestaurants.
     */
    private RestaurantList mRestaurantList;

    /**
     * Either the application's cached list or the one loaded in onCreateView. setCard and openMap
     * use getProductIndexById on it to move the spinner.
     */
    private ProductsList mProductsList;

    /**
     * Results of the latest getRestiky response. Each response clears the contents and refills
     * them.
     */
    private Vector<Restaurant> mRestaurants;

    /**
     * The single marker added in onMapReady: either the default-position marker or the preselected
     * restaurant's marker, whose info window opens at once.
     */
    private Marker chd;

    /**
     * Request code passed to requestPermissions when asking for fine location.
     */
    private final int REQ_PERMISSION = 1;

    private String uuid = "";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SearchFragment.
     */
    public static SearchFragment newInstance(int cardIndex) {
        // The card index is put in the arguments bundle under ARG_CARD_ID. Arguments set this way
        // survive when the framework recreates the fragment.
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CARD_ID, cardIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so parameters go
     * through newInstance and the arguments bundle.
     */
    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mRestaurants is created before openMap so it is never null. The map callbacks and the
        // info window lookups iterate it.
        mRestaurants = new Vector<>();
        // May be null, and openMap's branches depend on that.
        mRestaurantList = ((UpApplication) getActivity().getApplication()).getRestaurantList();
        // Runs before onCreateView has built the views. Only the map callback, which runs later,
        // uses mSearchText and mSpinnerProducts, and onCreateView assigns both.
        openMap();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        final View view = super.onCreateView(inflater, container, savedInstanceState);

        mSpinnerProducts = (Spinner) view.findViewById(R.id.search_spinner_products);
        mSearchText = (EditText) view.findViewById(R.id.search_text);
        mSearchButton = (ImageButton) view.findViewById(R.id.search_button);

        // The products list is cached on the application. On first use it is loaded asynchronously
        // and stored right away, before the listener fires. Later views reuse the stored list
        // synchronously.
        if (((UpApplication) getContext().getApplicationContext()).getProductsList() == null) {
            mProductsList = ProductsList.get(getContext(), new ProductsList.onProductsLoadedListener() {
                @Override
                public void onProductsLoaded(List<Product> products) {
                    // The adapter gets its own copy of the loaded products.
                    ProductListAdapter adapter = new ProductListAdapter(getActivity(), R.layout.spinner_product_item, R.id.spinner_product_item_text, new ArrayList<Product>(products));
                    mSpinnerProducts.setAdapter(adapter);
                    // Preselects the card's product, or the product with id "11" when there is no
                    // card. Ids are compared as strings, so a card product id of 7 selects the
                    // first product whose id prints as "7". If nothing matches, the spinner keeps
                    // its default position.
                    String productId = "11";
                    if (mCard != null) {
                        productId = mCard.getProduct().getId().toString();
                    }
                    for (int i = 0; i < products.size(); i++) {
                        if (products.get(i).getId().toString().equals(productId)) {
                            mSpinnerProducts.setSelection(i);
                            break;
                        }
                    }
                }
            });
            ((UpApplication) getContext().getApplicationContext()).setProductsList(mProductsList);
        } else {
            // Same spinner setup as the listener above, done at once from the already cached
            // products.
            mProductsList = ((UpApplication) getContext().getApplicationContext()).getProductsList();
            ProductListAdapter adapter = new ProductListAdapter(getActivity(), R.layout.spinner_product_item, R.id.spinner_product_item_text, new ArrayList<Product>(mProductsList.getProducts()));
            mSpinnerProducts.setAdapter(adapter);
            String productId = "11";
            if (mCard != null) {
                productId = mCard.getProduct().getId().toString();
            }
            for (int i = 0; i < mProductsList.getProducts().size(); i++) {
                if (mProductsList.getProducts().get(i).getId().toString().equals(productId)) {
                    mSpinnerProducts.setSelection(i);
                    break;
                }
            }
        }

        // The button and a long press on the text field both run findRestiky only past the length
        // check. For example, "  ab " trims to "ab" (length 2) and is ignored.
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchText.getText().toString().trim().length() > 2) {
                    findRestiky();
                }
            }
        });
        // Returns true only when a search started. False lets the field's normal long-press
        // handling go ahead.
        mSearchText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean result = false;
                if (mSearchText.getText().toString().trim().length() > 2) {
                    findRestiky();
                    result = true;
                }
                return result;
            }
        });

        return view;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_search;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener. Otherwise attaching fails with a
        // RuntimeException naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it has left.
        mListener = null;
    }


    private void openMap() {
        // The default camera target sits in a final one-element array so the anonymous map
        // callback can read it.
        final LatLng[] location = new LatLng[1];
        location[0] = new LatLng(48.164211, 17.152076);
        // Only failures during this synchronous setup are caught and printed. The map callback
        // runs later, outside this try, so its exceptions are not caught here.
        try {

            // A new map fragment is added into the R.id.map container as a child of this fragment,
            // and getMapAsync hands over the GoogleMap once it is ready.
            SupportMapFragment mapFr = new SupportMapFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.map, mapFr)
                    .commit();
            mapFr.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mMap = googleMap;

                    if (mMap != null) {                 //check if map KO

                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        // The my-location layer is enabled only when fine location is already
                        // granted. Otherwise a request is sent and the layer stays off in this
                        // callback.
                        if (checkPermission()) {
                            mMap.setMyLocationEnabled(true);
                        } else {
                            askPermission();
                        }

                        // Each update replaces mLocation with the map's new Location object.
                        mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                            @Override
                            public void onMyLocationChange(Location myLocation) {
                                mLocation = myLocation;
                            }
                        });

                        // A long press moves mLocation to the pressed point, if a location exists,
                        // so distances and findRestiky measure from there until the next
                        // my-location update replaces it. It then zooms to level 15 on the point
                        // and loads restaurants around it.
                        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
                            @Override
                            public void onMapLongClick(LatLng clickloc) {
                                if (mLocation != null) {
                                    mLocation.setLatitude(clickloc.latitude);
                                    mLocation.setLongitude(clickloc.longitude);
                                }
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(clickloc, 15.0f));

                                getRestiky(clickloc.latitude, clickloc.longitude);
                            }
                        });

                        // Only the listener above sets mLocation, so this branch runs only if an
                        // update already reached it.
                        if (mLocation != null) {
                            mPosition = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                            getRestiky(mPosition.latitude, mPosition.longitude);
                        } else {
                            // With no preselected restaurant, the camera goes to the default point
                            // and chd shows the launcher icon, a title and an unknown-position
                            // snippet.
                            if (mRestaurantList == null) {
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location[0], 15.0f));
                                chd = mMap.addMarker(new MarkerOptions()
                                        .position(location[0])
                                        .title(getString(R.string.le_cheque_dejeuner))
                                        .snippet(getResources().getText(R.string.vasa_pozicia_neznama).toString())
                                        .icon(BitmapDescriptorFactory
                                                .fromResource(R.mipmap.ic_launcher)));
                                Toast.makeText(getActivity(), getResources().getText(R.string.mapanavod), Toast.LENGTH_LONG).show();
                            } else {
                                // With a preselected restaurant, the search text and product
                                // selection are restored from it and the camera centres on its
                                // location.
                                mSearchText.setText(mRestaurantList.getSearchText());
                                mSpinnerProducts.setSelection(mProductsList.getProductIndexById(mRestaurantList.getProductId()));
                                LatLng locationRest = new LatLng(mRestaurantList.getRestaurant().getLocation().getLatitude(), mRestaurantList.getRestaurant().getLocation().getLongitude());
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationRest, 15.0f));

                                String nazov = mRestaurantList.getRestaurant().getName() ;
                                // The uuid in the snippet is the key that UpInfoWindowAdapter and
                                // the click listener match against, so it must stay the uuid.
                                String snippet = mRestaurantList.getRestaurant().getUuid();

                                // Chooses the icon from the restaurant's POS types. OTHER plus
                                // PAY_BY_UP gives orange_blue, PAY_BY_UP alone gives blue, and
                                // OTHER alone, no poses, or null poses give the plain icon. For
                                // example, [PAY_BY_UP] gives blue and [OTHER] gives plain.
                                boolean hasOther = false;
                                boolean hasPayByUp = false;
                                if (mRestaurantList.getRestaurant().getPoses() != null) {
                                    for (Pos pos : mRestaurantList.getRestaurant().getPoses()) {
                                        if (pos.getPosType().equals(Pos.PosTypeEnum.OTHER)) {
                                            hasOther = true;
                                        } else if (pos.getPosType().equals(Pos.PosTypeEnum.PAY_BY_UP)) {
                                            hasPayByUp = true;
                                        }
                                    }
                                }
                                BitmapDescriptor bd;
                                if (hasOther && hasPayByUp) {
                                    bd = BitmapDescriptorFactory
                                            .fromResource(R.drawable.ic_action_location_orange_blue);
                                } else if (!hasOther && hasPayByUp) {
                                    bd = BitmapDescriptorFactory
                                            .fromResource(R.drawable.ic_action_location_blue);
                                } else {
                                    bd = BitmapDescriptorFactory
                                            .fromResource(R.drawable.ic_action_location);
                                }
                                chd = mMap.addMarker(new MarkerOptions()
                                        .position(locationRest)
                                        .title(nazov)
                                        .snippet(snippet)
                                        .icon(bd));
                                // Opens the info window at once, with no tap needed.
                                chd.showInfoWindow();
                            }
                        }
                    } else
                        Toast.makeText(getActivity(), getResources().getText(R.string.map_null), Toast.LENGTH_LONG).show();


                    // Both the adapter and the click listener find the restaurant the same way:
                    // first mRestaurantList by uuid, then a scan of mRestaurants. When mLocation
                    // is known, distanceTo sets the distance in metres.
                    mMap.setInfoWindowAdapter(new UpInfoWindowAdapter());
                    mMap.setOnInfoWindowClickListener( new GoogleMap.OnInfoWindowClickListener() {

                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            RestaurantList rl = null;
                            if (mRestaurantList != null && mRestaurantList.getRestaurant().getUuid().equals(marker.getSnippet())) {
                                // if restaurant is clicked
                                rl = mRestaurantList;
                            } else {
                                // if restaurant near is clicked
                                if (mRestaurants != null) {
                                    for (Restaurant restaurant : mRestaurants) {
                                        if (restaurant.getUuid().equals(marker.getSnippet())) {
                                            rl = new RestaurantList();
                                            rl.setRestaurant(restaurant);
                                            if (mLocation != null) {
                                                Location loc2 = new Location("endpoint");
                                                loc2.setLatitude(restaurant.getLocation().getLatitude());
                                                loc2.setLongitude(restaurant.getLocation().getLongitude());
                                                double distance = mLocation.distanceTo(loc2);
                                                rl.setDistance(distance);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            // The dialog appears only for a matched restaurant with at least one
                            // website.
                            if (rl != null && !rl.getRestaurant().getWebsites().isEmpty()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage(getResources().getText(R.string.search_browser_message));
                                // Cancel just closes the dialog.
                                builder.setNegativeButton(getResources().getText(R.string.button_cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                final RestaurantList finalRl = rl;
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        String url = finalRl.getRestaurant().getWebsites().get(0).getUrl();
                                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                                            url = "http://" + url;
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        // The browser starts only if some activity can handle the
                                        // intent, so a device with no browser doesn't throw
                                        // ActivityNotFoundException.
                                        if (browserIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                            startActivity(browserIntent);
                                        }
                                    }
                                });
                                builder.show();
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the rest_location_restaurants request with the selected product, the card id (an empty
     * string with no card), the coordinates and zoom level 15. When the result arrives it parses a
     * Restaurant JSON array, replaces mRestaurants, recentres on mPosition and redraws one marker
     * per restaurant.
     */
    public void getRestiky(double lat, double lng) {
        // Until the products have loaded there is no product to search for.
        if (mSpinnerProducts.getSelectedItem() == null) {
            return;
        }
        mPosition = new LatLng(lat, lng);
        // The selected product id is read before the request starts.
        final String productId = ((Product) mSpinnerProducts.getSelectedItem()).getId().toString();
        final Gson gson = new Gson();
        // The dialog is dismissed in onPostExecute whether or not the request succeeded.
        final ProgressDialog progressDialog = getProgressDialog();
        progressDialog.show();
        new RestServiceTask() {
            @Override
            protected void onPostExecute(RestResult restResult) {
                super.onPostExecute(restResult);
                // A failure is only logged. The code then goes on to parse whatever result there
                // is.
                if (!restResult.isSuccess()) {
                    Log.e(TAG, "Error getting restaurants. " + restResult.getMessage());
                }
                progressDialog.dismiss();
                Restaurant[] restaurants = gson.fromJson(restResult.getResult(), Restaurant[].class);

                mRestaurants.clear();
                // a failed request yields no result to parse
                if (restaurants != null) {
                    for (int i = 0; i < restaurants.length; i++) {
                        mRestaurants.add(restaurants[i]);
                    }
                }

                // Uses mPosition as the field holds it when the response arrives.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mPosition, 15.0f));
                // Removes every marker on the map, chd and openLocation markers included, before
                // the new results are drawn.
                mMap.clear();

                // Same icon rule as in onMapReady, applied to each result.
                for (Restaurant r : mRestaurants) {
                    LatLng restloc = new LatLng(r.getLocation().getLatitude(), r.getLocation().getLongitude());
                    String nazov = r.getName() ;
                    String snippet = r.getUuid();

                    boolean hasOther = false;
                    boolean hasPayByUp = false;
                    if (r.getPoses() != null) {
                        for (Pos pos : r.getPoses()) {
                            if (pos.getPosType().equals(Pos.PosTypeEnum.OTHER)) {
                                hasOther = true;
                            } else if (pos.getPosType().equals(Pos.PosTypeEnum.PAY_BY_UP)) {
                                hasPayByUp = true;
                            }
                        }
                    }
                    BitmapDescriptor bd;
                    if (hasOther && hasPayByUp) {
                        bd = BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_action_location_orange_blue);
                    } else if (!hasOther && hasPayByUp) {
                        bd = BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_action_location_blue);
                    } else {
                        bd = BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_action_location);
                    }

                    // The snippet is the uuid, so these markers get the custom info window and the
                    // website dialog.
                    mMap.addMarker(new MarkerOptions()
                            .position(restloc)
                            .title(nazov)
                            .snippet(snippet)
                            .icon(bd));
                }
                // Shown after every response, including an empty or failed one.
                Toast.makeText(getActivity(), getResources().getText(R.string.mapanavod), Toast.LENGTH_LONG).show();
            }
        }.execute(Utils.getRestServiceParams(getContext(), "rest_location_restaurants", Arrays.asList(
                                new KeyValuePair("product_id", productId),
                                new KeyValuePair("card_id", mCard != null ? String.valueOf(mCard.getId()) : ""),
                                new KeyValuePair("lat", String.valueOf(lat)),
                                new KeyValuePair("lng", String.valueOf(lng)),
                                new KeyValuePair("zoom_level", "15"))
                        )
        );
    }

    /**
     * Centres on the given restaurant and adds its marker without clearing the map or changing
     * mRestaurants. This snippet is contact text, not a uuid, so the uuid lookups find no
     * restaurant for it and the map shows its default window with the title and snippet.
     */
    public void openLocation(Restaurant restaurant) {
        mPosition = new LatLng(restaurant.getLocation().getLatitude(), restaurant.getLocation().getLongitude());
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mPosition, 15.0f));

        String nazov = restaurant.getName() ;
        String snippet = "";
        // Uses the first website and first contact. Both give two lines, "Web: …" then "Tel: …";
        // one alone gives a single line; neither leaves the snippet empty. Both lists must be
        // non-null.
        if (!restaurant.getWebsites().isEmpty() && !restaurant.getContacts().isEmpty()){
            snippet = String.format(
                    "Web: %s\nTel: %s",
                    restaurant.getWebsites().get(0).getUrl(),
                    restaurant.getContacts().get(0).getPhone());
        } else if (!restaurant.getWebsites().isEmpty()) {
            snippet = String.format("Web: %s", restaurant.getWebsites().get(0).getUrl());
        } else if (!restaurant.getContacts().isEmpty()) {
            snippet = String.format("Tel: %s", restaurant.getContacts().get(0).getPhone());
        }

        // Same icon rule as the other marker paths.
        boolean hasOther = false;
        boolean hasPayByUp = false;
        if (restaurant.getPoses() != null) {
            for (Pos pos : restaurant.getPoses()) {
                if (pos.getPosType().equals(Pos.PosTypeEnum.OTHER)) {
                    hasOther = true;
                } else if (pos.getPosType().equals(Pos.PosTypeEnum.PAY_BY_UP)) {
                    hasPayByUp = true;
                }
            }
        }
        BitmapDescriptor bd;
        if (hasOther && hasPayByUp) {
            bd = BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_action_location_orange_blue);
        } else if (!hasOther && hasPayByUp) {
            bd = BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_action_location_blue);
        } else {
            bd = BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_action_location);
        }

        mMap.addMarker(new MarkerOptions()
                .position(mPosition)
                .title(nazov)
                .snippet(snippet)
                .icon(bd));
        Toast.makeText(getActivity(), getResources().getText(R.string.mapanavod), Toast.LENGTH_LONG).show();
    }

    /**
     * Loads matching restaurants through RestaurantsList with the product, the card id, the raw
     * search text and mLocation. When they arrive it dismisses the dialog and opens
     * SearchResultActivity with the same query values.
     */
    public void findRestiky() {
        // Until the products have loaded there is no product to search for.
        if (mSpinnerProducts.getSelectedItem() == null) {
            return;
        }
        final String productId = ((Product) mSpinnerProducts.getSelectedItem()).getId().toString();
        final ProgressDialog dialog = getProgressDialog();
        dialog.show();
        // Without a card the search runs for card 0.
        RestaurantsList.get(getContext(), productId, mCard != null ? mCard.getId() : 0, mSearchText.getText().toString(), mLocation, new RestaurantsList.onRestaurantsLoadedListener() {
            @Override
            public void onRestaurantsLoaded(List<RestaurantList> restaurants) {
                dialog.dismiss();
                // The search text is read again here, so edits made during loading go into the
                // intent.
                Intent i = SearchResultActivity.newIntent(getContext(), actualTotalCardIndex, productId, mSearchText.getText().toString(), mLocation);
                startActivity(i);
            }
        });
    }

    @Override
    protected void setCard(Card card) {
        super.setCard(card);
        mSpinnerProducts.setSelection(mProductsList.getProductIndexById(card.getProduct().getId().toString()));
    }


    // kontrola či sú práva na gps
    private boolean checkPermission() {
        // Only fine location is checked. openMap uses the result to decide whether to enable the
        // my-location layer.
        Log.d(TAG, "checkPermission()");
        return (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }



    // Asks for permission
    private void askPermission() {
        Log.d(TAG, "askPermission()");
        // Passing the activity means the result goes to the activity, tagged with REQ_PERMISSION.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},REQ_PERMISSION);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Draws the custom info window for markers whose snippet matches a known restaurant uuid. The
     * one view inflated in the constructor is filled again for each marker and returned.
     */
    class UpInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private final View myContentsView;
        UpInfoWindowAdapter(){
            // Inflated once with no parent and reused for every info window.
            myContentsView = getActivity().getLayoutInflater().inflate(R.layout.map_marker, null);
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Returning null here too means a marker this adapter can't resolve gets the map's
            // default window.
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            RestaurantList rl = null;
            // Same two-step lookup as the info window click listener: the preselected restaurant
            // first, then the latest results.
            if (mRestaurantList != null && mRestaurantList.getRestaurant().getUuid().equals(marker.getSnippet())) {
                // if restaurant is clicked
                rl = mRestaurantList;
            } else {
                // if restaurant near is clicked
                if (mRestaurants != null) {
                    for (Restaurant restaurant : mRestaurants) {
                        if (restaurant.getUuid().equals(marker.getSnippet())) {
                            rl = new RestaurantList();
                            rl.setRestaurant(restaurant);
                            if (mLocation != null) {
                                Location loc2 = new Location("endpoint");
                                loc2.setLatitude(restaurant.getLocation().getLatitude());
                                loc2.setLongitude(restaurant.getLocation().getLongitude());
                                double distance = mLocation.distanceTo(loc2);
                                rl.setDistance(distance);
                            }
                            break;
                        }
                    }
                }
            }

            // Markers with no matching restaurant, such as the default chd marker or openLocation
            // markers, fall back to the default window.
            if (rl == null) {
                return null;
            }

            final TextView tvName = ((TextView)myContentsView.findViewById(R.id.map_marker_name));
            tvName.setText(marker.getTitle());
            final TextView tvSnippet = ((TextView)myContentsView.findViewById(R.id.map_marker_address));
            // The address line takes the form "streetName streetNo, city". Location, address and
            // street address must all be non-null.
            tvSnippet.setText(rl.getRestaurant().getLocation().getAddress().getStreetAddress().getStreetName()
                                + " " + rl.getRestaurant().getLocation().getAddress().getStreetAddress().getStreetNo()
                                + ", " + rl.getRestaurant().getLocation().getAddress().getCity());
            final TextView tvWeb = ((TextView)myContentsView.findViewById(R.id.map_marker_web));
            if (!rl.getRestaurant().getWebsites().isEmpty()) {
                tvWeb.setText(rl.getRestaurant().getWebsites().get(0).getUrl());
                tvWeb.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the row's space in the layout, unlike GONE.
                tvWeb.setVisibility(View.INVISIBLE);
            }
            final TextView tvDistance = ((TextView)myContentsView.findViewById(R.id.map_marker_distance));
            tvDistance.setText(rl.getDistanceKm());

            final TextView tvOpenHours = ((TextView)myContentsView.findViewById(R.id.map_marker_open_hours));
            // Today comes from Calendar.DAY_OF_WEEK (1 = Sunday to 7 = Saturday) and is compared
            // directly with oh.getDay(), so the entries must use the same numbering. The first
            // matching entry wins.
            if (rl.getRestaurant().getOpeningHours() != null && rl.getRestaurant().getOpeningHours().size() > 0) {
                Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
                String hours = "";
                for (OpeningHour oh: rl.getRestaurant().getOpeningHours()) {
                    if ((oh.getDay() == dayOfWeek)) {
                        // Each time part is padded to two digits: "%2s" turns 9 into " 9", and
                        // replacing the space gives "09". So 9:5 to 17:30 shows as 09:05-17:30.
                        hours = getResources().getString(R.string.search_open_hours_label) + " "
                                + String.format("%2s", oh.getOpenedFrom().getHour()).replace(' ', '0') + ":" + String.format("%2s", oh.getOpenedFrom().getMinute()).replace(' ', '0')
                                + "-" + String.format("%2s", oh.getOpenedTo().getHour()).replace(' ', '0') + ":" + String.format("%2s", oh.getOpenedTo().getMinute()).replace(' ', '0')
                                + " " + getResources().getString(R.string.search_open_hours);
                        break;
                    }
                }
                if (!hours.isEmpty()) {
                    tvOpenHours.setText(hours);
                    tvOpenHours.setVisibility(View.VISIBLE);
                } else {
                    // Hidden when no entry matches today's day number.
                    tvOpenHours.setVisibility(View.INVISIBLE);
                }
            } else {
                tvOpenHours.setVisibility(View.INVISIBLE);
            }

            // Only the inflated content draws, so the window itself has a transparent background.
            myContentsView.setBackgroundColor(Color.TRANSPARENT);

            return myContentsView;
        }
    }
}
