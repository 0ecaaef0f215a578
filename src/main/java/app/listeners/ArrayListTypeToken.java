package app.listeners;

import app.complaint.model.CountryData;

import java.util.ArrayList;

public final class ArrayListTypeToken extends b.g.c.d0.a<ArrayList<CountryData>> {
}
