package unnamed;

/**
 * Where the init settings of an id came from, handed on in the init result.
 */
public interface ConfigSource {
}
