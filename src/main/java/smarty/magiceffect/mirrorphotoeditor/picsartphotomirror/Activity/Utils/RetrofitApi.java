/*
 * Declares the one Retrofit call that fetches a JSON array over HTTP GET from a fixed path under
 * the base URL.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.Utils;

import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RetrofitApi
{
    /**
     * Resolved against the Retrofit base URL. Gson parses the body into a JsonArray.
     */
    @GET("admin/examplestudio/ExampleStudioCatalog.php")
    Call<JsonArray> getAllApp();
}
