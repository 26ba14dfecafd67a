package com.velnemex.notas;

import android.util.SparseIntArray;

import androidx.databinding.c_2;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends c_2 {
  private static final SparseIntArray EMPTY_MAP = new SparseIntArray(0);

  /**
   * Each call builds a new one-element list holding the base adapters mapper.
   */
  @Override
  public List<c_2> a() {
    ArrayList<c_2> mappers = new ArrayList<c_2>(1);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return mappers;
  }
}
