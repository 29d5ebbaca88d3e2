/*
 * Runs a list of builders over one source node and gathers their output in a single list of
 * DataMaps. The query chosen at construction first selects the root node from the source. Each
 * builder then writes into the same results list, in list order. Only the one-argument map is
 * supported; the two-argument form throws.
 */
package com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.datamap;

import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.Mapper;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.MapperException;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.impl.MapperBuilder;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.DataNodeQuery;
import com.pb.spectrum.platform.stages.externalws.mapping.mapper.query.impl.DataNodeQueryImpl;
import com.pb.spectrum.platform.stages.externalws.mapping.node.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class DataMapMapperImpl implements Mapper<List<DataMap>> {

  public static final String TYPE = "datamap";

  private DataNodeQuery query;
  private List<MapperBuilder> builders;

  public DataMapMapperImpl() {}

  /**
   * Constructs a DataMapMapperImpl
   *
   * @param sourcePath The path of the root source node
   * @param builders The builders to apply to the root source node
   */
  public DataMapMapperImpl(String sourcePath, List<MapperBuilder> builders) {
    // An empty path targets the source node itself, as DataMapMapperFactoryImpl.create uses it.
    this.query = new DataNodeQueryImpl(sourcePath);
    this.builders = builders;
  }

  @Override
  public String getType() {
    return TYPE;
  }

  @Override
  public List<DataMap> map(Node source) throws MapperException {
    assert this.query != null : "Query cannot be null";

    // A null source still yields one empty DataMap from DataMapFactoryProvider, so the factory
    // must be set even in this case, or IllegalStateException is thrown.
    if(source == null) {
      return Collections.singletonList(DataMapFactoryProvider.instance().create());
    }

    // The query result is cast to Node; a result of any other type fails here with
    // ClassCastException.
    Node rootNode = (Node) query.query(source);
    List<DataMap> results = new ArrayList<>();
    // Each builder receives the results list itself as its parent, and
    // DataMapObjectMapperBuilder.createNode appends its new DataMap when the parent is a List.
    this.builders.forEach(builder -> builder.build(rootNode, results));
    return results;
  }

  @Override
  public List<DataMap> map(Node source, List<DataMap> target) throws MapperException {
    throw new UnsupportedOperationException("Not supported");
  }

  public DataNodeQuery getQuery() {
    return query;
  }

  @Override
  public List<MapperBuilder> getBuilders() {
    return builders;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DataMapMapperImpl that = (DataMapMapperImpl) o;
    // Two mappers are equal when both the query and the builders list match.
    return Objects.equals(this.query, that.query)
            && Objects.equals(this.builders, that.builders);
  }

  @Override
  public int hashCode() {
    return Objects.hash(query, builders);
  }

  @Override
  public String toString() {
    return "DataMapMapperImpl{" +
            "query=" + query +
            ", builders=" + builders +
            '}';
  }
}
