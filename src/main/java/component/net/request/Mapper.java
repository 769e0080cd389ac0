package component.net.request;

/**
 * description ： 三元组，上传文件时 k 为表单字段名，v 为媒体类型，m 为文件路径
 */
public class Mapper<K, V, M> {

    public K k;
    public V v;
    public M m;

    public Mapper(K k, V v, M m) {
        this.k = k;
        this.v = v;
        this.m = m;
    }
}
