/*
 * Process-wide cache of products, fetched from the rest_products service and parsed with Gson. The
 * first get creates the single instance and starts a load. A later call with a null listener
 * empties the list and reloads it, and a later call with a listener receives the current list
 * without a request. getProductIndexById maps a product id string to its position in that list.
 */
package sk.brirelio.appupskuser;

import android.content.Context;

import com.google.gson.Gson;

import io.swagger.client.model.Product;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductsList {

    private static ProductsList sProductsList;
    private List<Product> mProducts;

    public static ProductsList get(Context context, onProductsLoadedListener mOnProductsLoadedListener) {

        if (sProductsList == null) {
            sProductsList = new ProductsList(context, mOnProductsLoadedListener);
        } else if (mOnProductsLoadedListener == null) {
            // The list is emptied before the request starts, so getProducts returns an empty list
            // until the response arrives.
            sProductsList.getProducts().clear();
            sProductsList.refreshProductsList(context, mOnProductsLoadedListener);
        } else if (mOnProductsLoadedListener != null){
            mOnProductsLoadedListener.onProductsLoaded(sProductsList.mProducts);
        }
        return sProductsList;
    }

    private ProductsList(Context context, onProductsLoadedListener mOnProductsLoadedListener) {

        refreshProductsList(context, mOnProductsLoadedListener);
    }

    public List<Product> getProducts() {
        if (mProducts == null) {
            mProducts = new ArrayList<>();
        }
        return mProducts;
    }

    public void refreshProductsList(Context context, final onProductsLoadedListener mOnProductsLoadedListener) {

        RestServiceTask sendRequest = new RestServiceTask() {
            @Override
            protected void onPostExecute(RestResult restResult) {
                super.onPostExecute(restResult);
                Gson gson = new Gson();
                Product productsArray[] = gson.fromJson(restResult.getResult(), Product[].class);
                // Copy into a resizable list so it can be cleared on the next refresh
                if (productsArray != null) {
                    mProducts = new ArrayList<>(Arrays.asList(productsArray));
                }
                // If nothing has ever loaded, the listener is not called at all.
                if ((mOnProductsLoadedListener != null) && (mProducts != null)) {
                    mOnProductsLoadedListener.onProductsLoaded(mProducts);
                }
            }
        };
        sendRequest.execute(Utils.getRestServiceParams(context, "rest_products"));
    }

    /**
     * Compares each product id's toString with the argument; for example, an id of 42 matches
     * "42". It returns the first matching index. With no match, or before any load, it returns 0,
     * the same value as a match at the first position.
     */
    public int getProductIndexById (String productId){
        int productIndex = 0;
        if (mProducts != null) {
            for (int i=0;i<mProducts.size();i++){
                if (mProducts.get(i).getId().toString().equals(productId)) {
                    return i;
                }
            }
        }
        return productIndex;
    }

    public interface onProductsLoadedListener {
        void onProductsLoaded(List<Product> products);
    }
}
