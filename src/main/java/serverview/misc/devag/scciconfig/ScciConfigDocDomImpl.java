package serverview.misc.devag.scciconfig;

/**
 * The document class of the loader's queued import and export jobs. It shares the one document
 * format, and its handling, with ScciConfigDocNanoImpl, which the synchronous paths use, so a
 * document written by either is read by both.
 */
public class ScciConfigDocDomImpl extends ScciConfigDocNanoImpl
{
}
