/*
 * Compression presets passed to the compressor; MEDIUM is the only one defined.
 */
package app.compress

enum class CompressionOptions { MEDIUM }
