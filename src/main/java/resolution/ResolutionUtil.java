package resolution;

import parser.EventParamParser;

/**
 * The name one screen uses for {@link EventParamParser}.
 */
public class ResolutionUtil extends EventParamParser {
}
