/*
 * Gives Gson the full generic type of an ArrayList of CountryData.
 */
package app.listeners;

import app.complaint.model.CountryData;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class ArrayListTypeToken extends TypeToken<ArrayList<CountryData>> {
}
